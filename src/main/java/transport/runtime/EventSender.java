/*
 * Transport bound to one backend, context, encoding and payload transformer. Each send wraps the
 * event with these into an EventRequest and hands it to the TransportInternal given at
 * construction, which does the scheduling.
 */
package transport.runtime;

import api.Encoding;
import api.Event;
import api.ScheduleCallback;
import api.Transformer;
import api.Transport;

final class EventSender<T> implements Transport<T> {
  private final CastServiceInterface eventContext;
  private final String backendName;
  private final Encoding priority;
  private final Transformer<T, byte[]> transformer;
  private final TransportInternal transport;

  EventSender(
      CastServiceInterface eventContext,
      String backendName,
      Encoding encoding,
      Transformer<T, byte[]> eventTransformer,
      TransportInternal transport) {
    this.eventContext = eventContext;
    this.backendName = backendName;
    this.priority = encoding;
    this.transformer = eventTransformer;
    this.transport = transport;
  }

  private static void logError(Exception e) {}

  @Override
  public void send(Event<T> payload) {
    // Passes logError as the callback, and its body is empty, so a caller that needs the outcome
    // must call doSend with its own callback.
    doSend(payload, EventSender::logError);
  }

  public void doSend(Event<T> payload, ScheduleCallback callback) {
    transport.send(
        EventRequest.builder()
            .setEventContext(eventContext)
            .setEventTransformer(payload)
            .setBackendName(backendName)
            .setBytesTransformer(transformer)
            .setEncoding(priority)
            .build(),
        callback);
  }
}

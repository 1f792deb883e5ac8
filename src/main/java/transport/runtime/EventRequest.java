/*
 * Immutable value for one send request, with an AutoValue-generated builder. It holds the event,
 * the context it is scheduled under, the backend name, the encoding and the transformer that turns
 * the event payload into bytes.
 */
package transport.runtime;

import api.Encoding;
import api.Event;
import api.Transformer;

import com.google.auto.value.AutoValue;

@AutoValue
abstract class EventRequest {
  public static Builder builder() {
    return new AutoValue_EventRequest.Builder();
  }

  public abstract Encoding getEncoding();

  abstract Event<?> getEventTransformer();

  public abstract CastServiceInterface getEventContext();

  abstract Transformer<?, byte[]> getBytesTransformer();

  public abstract String getBackendName();

  EventRequest() {}

  public byte[] getPayload() {
    // The raw cast drops the wildcard types so the transformer can accept the payload. A
    // transformer written for a different payload type fails here with ClassCastException.
    return (byte[]) ((Transformer) getBytesTransformer()).apply(getEventTransformer().getPayload());
  }

  @AutoValue.Builder
  public abstract static class Builder {
    abstract Builder setEventTransformer(Event<?> eventTransformer);

    public abstract Builder setEventContext(CastServiceInterface eventContext);

    public abstract Builder setBackendName(String backendName);

    abstract Builder setEncoding(Encoding encoding);

    abstract Builder setBytesTransformer(Transformer<?, byte[]> bytesTransformer);

    public abstract EventRequest build();
  }
}

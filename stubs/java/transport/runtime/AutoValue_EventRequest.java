// Written by hand in place of the AutoValue processor's output, which the build does not run: EventRequest's value class.
package transport.runtime;

import api.Encoding;
import api.Event;
import api.Transformer;

final class AutoValue_EventRequest extends EventRequest {
  private final Encoding encoding;
  private final Event<?> eventTransformer;
  private final CastServiceInterface eventContext;
  private final Transformer<?, byte[]> bytesTransformer;
  private final String backendName;

  private AutoValue_EventRequest(Encoding encoding, Event<?> eventTransformer, CastServiceInterface eventContext,
      Transformer<?, byte[]> bytesTransformer, String backendName) {
    this.encoding = encoding;
    this.eventTransformer = eventTransformer;
    this.eventContext = eventContext;
    this.bytesTransformer = bytesTransformer;
    this.backendName = backendName;
  }

  @Override
  public Encoding getEncoding() {
    return encoding;
  }

  @Override
  Event<?> getEventTransformer() {
    return eventTransformer;
  }

  @Override
  public CastServiceInterface getEventContext() {
    return eventContext;
  }

  @Override
  Transformer<?, byte[]> getBytesTransformer() {
    return bytesTransformer;
  }

  @Override
  public String getBackendName() {
    return backendName;
  }

  static final class Builder extends EventRequest.Builder {
    private Encoding encoding;
    private Event<?> eventTransformer;
    private CastServiceInterface eventContext;
    private Transformer<?, byte[]> bytesTransformer;
    private String backendName;

    Builder() {
    }

    @Override
    EventRequest.Builder setEventTransformer(Event<?> eventTransformer) {
      this.eventTransformer = eventTransformer;
      return this;
    }

    @Override
    public EventRequest.Builder setEventContext(CastServiceInterface eventContext) {
      this.eventContext = eventContext;
      return this;
    }

    @Override
    public EventRequest.Builder setBackendName(String backendName) {
      this.backendName = backendName;
      return this;
    }

    @Override
    EventRequest.Builder setEncoding(Encoding encoding) {
      this.encoding = encoding;
      return this;
    }

    @Override
    EventRequest.Builder setBytesTransformer(Transformer<?, byte[]> bytesTransformer) {
      this.bytesTransformer = bytesTransformer;
      return this;
    }

    @Override
    public EventRequest build() {
      String missing = "";
      if (eventContext == null) {
        missing += " eventContext";
      }
      if (backendName == null) {
        missing += " backendName";
      }
      if (eventTransformer == null) {
        missing += " eventTransformer";
      }
      if (bytesTransformer == null) {
        missing += " bytesTransformer";
      }
      if (encoding == null) {
        missing += " encoding";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_EventRequest(encoding, eventTransformer, eventContext, bytesTransformer, backendName);
    }
  }
}

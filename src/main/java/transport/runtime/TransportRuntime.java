/*
 * Process-wide event transport. initialize builds a component once from the application context,
 * and getInstance returns the runtime that component holds. createFactory gives each backend a
 * factory tied to this runtime. Sends come back through send, which stamps the event with both
 * clock times and its encoded bytes, then passes it to the ClientInfo scheduler with the event's
 * priority folded into the context.
 */
package transport.runtime;

import android.content.Context;

import androidx.annotation.RestrictTo;

import java.util.Collections;
import java.util.Set;

import api.Encoding;
import api.ScheduleCallback;
import api.TransportFactory;

import scheduling.ClientInfo;
import timing.ConfigHolder;
import upload.AppContext;
import upload.Uploader;

public class TransportRuntime implements TransportInternal {

  private final Uploader scheduler;
  private final ConfigHolder wallClock;
  private final ConfigHolder monotonicClock;
  private final ClientInfo encoder;
  private static volatile RuntimeComponent instance = null;

  TransportRuntime(
      ConfigHolder wallClock,
      ConfigHolder monotonicClock,
      ClientInfo encoder,
      Uploader scheduler,
      AppContext appContext) {
    this.wallClock = wallClock;
    this.monotonicClock = monotonicClock;
    this.encoder = encoder;
    this.scheduler = scheduler;
    // Initializes the app context as part of construction, once for each new runtime.
    appContext.initialize();
  }

  private KeyConfig createEvent(EventRequest eventRequest) {
    return KeyConfig.builder()
        .setEventMillis(wallClock.getTime())
        .setUptimeMillis(monotonicClock.getTime())
        .setTransportName(eventRequest.getBackendName())
        .setEncodedPayload(new EncodedPayload(eventRequest.getEncoding(), eventRequest.getPayload()))
        .setCode(eventRequest.getEventTransformer().getCode())
        .build();
  }

  /**
   * Throws until initialize has run. The volatile field is read once into a local, so the null
   * check and the use see the same component.
   */
  public static TransportRuntime getInstance() {
    RuntimeComponent localRef = instance;
    if (localRef == null) {
      throw new IllegalStateException("Not initialized!");
    }
    return localRef.getTransportRuntime();
  }

  /**
   * Backends implementing SecurityKeyUtils supply their own encodings, returned as an unmodifiable
   * view. Any other backend gets only the proto encoding.
   */
  private static Set<Encoding> getEncodings(ConfigDefaults backend) {
    if (backend instanceof SecurityKeyUtils) {
      Set<Encoding> encodings = ((SecurityKeyUtils) backend).getSupportedEncodings();
      return Collections.unmodifiableSet(encodings);
    } else {
      return Collections.singleton(Encoding.of("proto"));
    }
  }

  /**
   * Double-checked locking on the volatile field: later calls, including calls with a different
   * context, keep the first component.
   */
  public static void initialize(Context context) {
    if (instance == null) {
      synchronized (TransportRuntime.class) {
        if (instance == null) {
          instance = CastUtils.builder().setApplicationContext(context).build();
        }
      }
    }
  }

  @Override
  public void send(EventRequest event, ScheduleCallback callback) {
    encoder.schedule(event.getEventContext().withPriority(event.getEventTransformer().getPriority()), createEvent(event), callback);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public Uploader getScheduler() {
    return scheduler;
  }

  public TransportFactory createFactory(ConfigDefaults backend) {
    return new ConfigStore(
        getEncodings(backend),
        CastServiceInterface.builder().setBackendName(backend.getName()).setExtras(backend.getExtras()).build(),
        this);
  }
}

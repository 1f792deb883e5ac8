/*
 * Supplier that builds a TransportRuntime from five injected providers. Each call to get asks
 * every provider for a fresh value and constructs a new runtime, with no caching. createTransport
 * does the same construction for callers that already hold the values.
 */
package transport.runtime;

import app.provider.Provider;
import app.util2.Supplier;

import scheduling.ClientInfo;
import timing.ConfigHolder;
import upload.AppContext;
import upload.Uploader;

public final class RuntimeFactory implements Supplier<TransportRuntime> {
  private final Provider<ConfigHolder> contextProvider;

  private final Provider<ConfigHolder> applicationContextProvider;

  private final Provider<ClientInfo> creationProvider;

  private final Provider<Uploader> uptimeProvider;

  private final Provider<AppContext> configProvider;

  public RuntimeFactory(
      Provider<ConfigHolder> contextProvider,
      Provider<ConfigHolder> applicationContextProvider,
      Provider<ClientInfo> creationProvider,
      Provider<Uploader> uptimeProvider,
      Provider<AppContext> configProvider) {
    this.contextProvider = contextProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.creationProvider = creationProvider;
    this.uptimeProvider = uptimeProvider;
    this.configProvider = configProvider;
  }

  @Override
  public TransportRuntime get() {
    return createTransport(contextProvider.get(), applicationContextProvider.get(), creationProvider.get(), uptimeProvider.get(), configProvider.get());
  }

  public static RuntimeFactory create(
      Provider<ConfigHolder> contextProvider,
      Provider<ConfigHolder> applicationContextProvider,
      Provider<ClientInfo> creationProvider,
      Provider<Uploader> uptimeProvider,
      Provider<AppContext> configProvider) {
    return new RuntimeFactory(contextProvider, applicationContextProvider, creationProvider, uptimeProvider, configProvider);
  }

  /**
   * Arguments reach the constructor by position, whatever their names: wall clock, monotonic
   * clock, the ClientInfo that schedules events, the Uploader and the AppContext. The constructor
   * initializes that AppContext, so every call initializes it again.
   */
  public static TransportRuntime createTransport(ConfigHolder context,
      ConfigHolder applicationContext, ClientInfo creation, Uploader uptime,
      AppContext config) {
    return new TransportRuntime(context, applicationContext, creation, uptime, config);
  }
}

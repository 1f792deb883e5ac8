/*
 * Receives the outcome of a ConfigManager configuration load.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public interface ConfigCallback {
    void onFailure();

    void onSuccess(@NotNull ConfigResponse configResponse);
}

/*
 * Empty callback interface whose helper, notifyCallbacks, accepts an instance and does nothing.
 */
package app.lifecycle;

import org.jetbrains.annotations.NotNull;

public interface Callbacks {
    public static final class CallbacksHelper {
        public static void notifyCallbacks(@NotNull Callbacks referenceCount) {
        }
    }
}

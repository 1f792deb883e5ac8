// Stand-in for the Google Cast SDK's Cast API entry (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package app.cast;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Result;

public final class CastApi {
    public static class CastListener {
        public void onApplicationStatusChanged() { }

        public void onApplicationMetadataChanged(ApplicationMetadata metadata) { }

        public void onVolumeChanged() { }

        public void onActiveInputChanged(int activeInput) { }

        public void onStandbyStateChanged(int standbyState) { }

        public void onStatusChanged(int statusCode) { }

        public void onActiveInputStateChanged(int activeInputState) { }
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice device, String namespace, String message);
    }

    public interface ApplicationResult extends Result {
        ApplicationMetadata getApplicationMetadata();

        String getApplicationId();

        String getSessionId();

        boolean getWasLaunched();
    }

    /** Connection callbacks of a cast client; adds nothing of its own. */
    public interface CastConnectionCallbacks {
    }

    /** The options a Cast client is built with. */
    public static final class CastOptions implements com.google.android.gms.common.api.Api.ApiOptions.HasOptions {
        public final CastDevice castDevice;
        public final CastListener castListener;
        public final long castFlags;
        public final android.os.Bundle extras;
        public final String recordId;

        private CastOptions(Builder builder) {
            this.castDevice = builder.castDevice;
            this.castListener = builder.castListener;
            // Flags are always 0 in this stub; the Cast SDK's options take them from the builder,
            // for example when verbose logging is enabled.
            this.castFlags = 0L;
            this.extras = builder.extras;
            this.recordId = null;
        }

        public static final class Builder {
            final CastDevice castDevice;
            final CastListener castListener;
            android.os.Bundle extras;

            public Builder(CastDevice castDevice, CastListener castListener) {
                this.castDevice = castDevice;
                this.castListener = castListener;
            }

            public Builder setExtras(android.os.Bundle extras) {
                this.extras = extras;
                return this;
            }

            public CastOptions build() {
                return new CastOptions(this);
            }
        }
    }
}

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
}

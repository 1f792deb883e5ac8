/*
 * Runnable that defers device-status handling: it captures a CastClientImpl and a zzab value and,
 * when run, passes both to CastClientImpl.handleDeviceStatus.
 */
package cast.client;

import com.google.android.gms.cast.internal.zzab;

final class ChannelRunnable implements Runnable
{
    final CastClientImpl channel;
    final zzab metadata;

    ChannelRunnable(ClientListener clientListener, CastClientImpl castClient, zzab fetchedMetadata) {
        this.channel = castClient;
        this.metadata = fetchedMetadata;
    }

    @Override
    public final void run() {
        CastClientImpl.handleDeviceStatus(channel, metadata);
    }
}

/*
 * Decodes inbound ICastDeviceControllerListener transactions and sends each one to a single
 * CastDeviceControllerListener method, leaving the method bodies to subclasses. For each code it
 * reads the arguments from the Parcel in a fixed order and calls o0000O0_2.OooO0O0 on the Parcel.
 * It then invokes the matching callback and returns true. Unknown codes return false.
 */
package cast.client;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzab;
import com.google.android.gms.internal.cast.o0000O0_2;
import com.google.android.gms.internal.cast.o00oO0o_2;

public abstract class CastDeviceControllerListenerStub extends o00oO0o_2 implements CastDeviceControllerListener {
    public CastDeviceControllerListenerStub() {
        super("com.google.android.gms.cast.internal.ICastDeviceControllerListener");
    }

    @Override
    protected final boolean OooOOOo(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The code numbers and the read order for each code form the wire contract. Parcel fields
        // are read by position, so changing either one garbles every transaction of that code.
        switch (code) {
            case 1: {
                int reason = data.readInt();
                o0000O0_2.OooO0O0(data);
                onDisconnected(reason);
                break;
            }
            // The metadata is read through ApplicationMetadata.CREATOR before the two strings and
            // the flag that o0000O0_2.OooO0o reads. The first string becomes sessionStatus and the
            // second becomes sessionId.
            case 2: {
                ApplicationMetadata metadata = (ApplicationMetadata) o0000O0_2.OooO00o(data, ApplicationMetadata.CREATOR);
                String str1 = data.readString();
                String str2 = data.readString();
                boolean wasLaunched = o0000O0_2.OooO0o(data);
                o0000O0_2.OooO0O0(data);
                onApplicationConnected(metadata, str1, str2, wasLaunched);
                break;
            }
            case 3: {
                int errorCode = data.readInt();
                o0000O0_2.OooO0O0(data);
                onError(errorCode);
                break;
            }
            // Code 4 carries a string, a double and a boolean and goes to onVolumeSet. Code 8
            // carries a single int and goes to onVolumeChanged.
            case 4: {
                String name = data.readString();
                double volume = data.readDouble();
                boolean muted = o0000O0_2.OooO0o(data);
                o0000O0_2.OooO0O0(data);
                onVolumeSet(name, volume, muted);
                break;
            }
            case 5: {
                String namespace = data.readString();
                String message = data.readString();
                o0000O0_2.OooO0O0(data);
                onTextMessage(namespace, message);
                break;
            }
            case 6: {
                String namespace = data.readString();
                byte[] bytes = data.createByteArray();
                o0000O0_2.OooO0O0(data);
                onBinaryMessage(namespace, bytes);
                break;
            }
            case 7: {
                int statusCode = data.readInt();
                o0000O0_2.OooO0O0(data);
                onApplicationStopped(statusCode);
                break;
            }
            case 8: {
                int volume = data.readInt();
                o0000O0_2.OooO0O0(data);
                onVolumeChanged(volume);
                break;
            }
            case 9: {
                int status = data.readInt();
                o0000O0_2.OooO0O0(data);
                onStatusChanged(status);
                break;
            }
            // Codes 10 and 11 both start with a namespace and a long message id. Only code 10 also
            // reads an int status, so the two cases must not be swapped.
            case 10: {
                String namespace = data.readString();
                long messageId = data.readLong();
                int status = data.readInt();
                o0000O0_2.OooO0O0(data);
                onAppMessageSent(namespace, messageId, status);
                break;
            }
            case 11: {
                String namespace = data.readString();
                long messageId = data.readLong();
                o0000O0_2.OooO0O0(data);
                onMessageSent(namespace, messageId);
                break;
            }
            // Codes 12 and 13 each read one Parcelable through its CREATOR and pass it on
            // unchanged.
            case 12: {
                zza mediaStatus = (zza) o0000O0_2.OooO00o(data, zza.CREATOR);
                o0000O0_2.OooO0O0(data);
                onMediaStatusChanged(mediaStatus);
                break;
            }
            case 13: {
                zzab launchResult = (zzab) o0000O0_2.OooO00o(data, zzab.CREATOR);
                o0000O0_2.OooO0O0(data);
                onApplicationLaunched(launchResult);
                break;
            }
            case 14: {
                int requestId = data.readInt();
                o0000O0_2.OooO0O0(data);
                onRequestFailed(requestId);
                break;
            }
            case 15: {
                // This int becomes onSessionEnded's statusCode argument.
                int reason = data.readInt();
                o0000O0_2.OooO0O0(data);
                onSessionEnded(reason);
                break;
            }
            default:
                // Returns false to report that the code was not handled.
                return false;
        }
        // Every handled case breaks to here, so all fifteen codes return true.
        return true;
    }
}

/*
 * A marker binder interface for callbacks that are passed across processes along with a download
 * request.
 */
package app.ipc;

import android.os.IInterface;

public interface RemoteCallback extends IInterface {
}

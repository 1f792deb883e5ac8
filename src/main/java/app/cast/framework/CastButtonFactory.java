/*
 * Keeps static state for the button factory. setFactory stores the holder and then tries to turn
 * discovery off through the delegate of the holder's owner. A failed remote call is logged instead
 * of thrown.
 */
package app.cast.framework;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import cast.client.Logger;

import java.util.ArrayList;
import java.util.List;

public final class CastButtonFactory
{
    private static final Logger logger = new Logger("CastButtonFactory");
    private static final List pendingRequests = new ArrayList();
    private static final List callbacks = new ArrayList();
    @Nullable
    private static BaseHolder factory = null;

    static void setFactory(BaseHolder baseholder)
    {
        factory = baseholder;
        try
        {
            // The holder is cast to OwnerHolder after factory has already been assigned. Any other
            // BaseHolder subtype fails here with the field already set.
            CastContext.getDelegate(((OwnerHolder)baseholder).owner).setDiscoveryEnabled(false);
            return;
        }
        catch (RemoteException remoteexception)
        {
            // A RemoteException is only logged at debug level, so the caller cannot see whether
            // discovery was turned off.
            CastContext.getLogger().logDebugThrowable(remoteexception, "Unable to call %s on %s.", new Object[] {
                "setCustomMediaRouteDialogFactorySetUp", CastContext2.class.getSimpleName()
            });
        }
    }

}

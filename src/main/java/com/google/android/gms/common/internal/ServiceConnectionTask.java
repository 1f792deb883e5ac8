/*
 * Turns a broker's status code into a connection outcome. On code 0 the subclass's isSuccessful
 * decides; otherwise, or when that check fails, the client state is set to 1 and onFailure
 * receives a ConnectionResult.
 */
package com.google.android.gms.common.internal;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.annotation.BinderThread;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

abstract class ServiceConnectionTask extends CastServiceInterface {
    @Nullable
    public final Bundle extras;
    final BaseGmsClient broker;
    public final int resultCode;

    @BinderThread
    protected ServiceConnectionTask(BaseGmsClient gmsClient2, int statusCode, Bundle resolution) {
        super(gmsClient2, true);
        this.broker = gmsClient2;
        this.resultCode = statusCode;
        this.extras = resolution;
    }

    protected abstract boolean isSuccessful();

    @Override
    protected final void handleResult(Object obj) {
        // Code 0 with a passing check reports nothing here, while code 0 with a failing check
        // reports code 8.
        if (this.resultCode == 0) {
            if (!isSuccessful()) {
                BaseGmsClient.setConnectionState(this.broker, 1, null);
                onFailure(new ConnectionResult(8, null));
            }
        } else {
            BaseGmsClient.setConnectionState(this.broker, 1, null);
            // A nonzero code is passed through as is, with the PendingIntent read from the
            // "pendingIntent" extra when extras exist.
            onFailure(new ConnectionResult(this.resultCode, this.extras != null ? (PendingIntent) this.extras.getParcelable("pendingIntent") : null));
        }
    }

    @Override
    protected final void onCancelled() {
    }

    protected abstract void onFailure(ConnectionResult connectionResult);
}

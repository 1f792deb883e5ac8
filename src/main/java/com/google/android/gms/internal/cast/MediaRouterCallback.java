/*
 * Binder interface for media route events, each keyed by a route id string with an optional
 * Bundle, plus a getCount query. The proxy writes each call's arguments in the order they are
 * declared here.
 */
package com.google.android.gms.internal.cast;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public interface MediaRouterCallback extends IInterface {
    int getCount() throws RemoteException;
    void onRouteAdded(String id, @Nullable Bundle extras) throws RemoteException;
    void onRouteChanged(String id, @Nullable Bundle extras) throws RemoteException;
    void onRouteDetailsChanged(String s, String s2, @Nullable Bundle extras) throws RemoteException;
    void onRouteRemoved(String id, @Nullable Bundle extras) throws RemoteException;
    void onRouteSelected(String id, @Nullable Bundle bundle) throws RemoteException;
    void onRouteStatusChanged(String id, @Nullable Bundle extras, int status) throws RemoteException;
}

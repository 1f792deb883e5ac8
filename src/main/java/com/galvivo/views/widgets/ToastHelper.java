/*
 * Shows short toasts through one shared Toast held by a lazily created singleton, replacing its
 * text instead of making a new toast for each message. The static helpers hand the work to
 * MainHandler.runOrPost and the post methods hand it to ThreadPools, and all of them end in
 * showSafe. showSafe creates the toast on first use and reuses it afterwards.
 */
package com.galvivo.views.widgets;

import android.widget.Toast;

import app.common.AppContext;

import thread.MainHandler;

import thread.ThreadPools;

import ui.toast.ToastUtils;

public class ToastHelper {
    private static volatile ToastHelper instance;
    public Toast toast;

    public static ToastHelper getInstance() {
        // The instance is created under the class lock, so concurrent first callers share one
        // helper.
        synchronized (ToastHelper.class) {
            if (instance == null) {
                synchronized (ToastHelper.class) {
                    if (instance == null) {
                        instance = new ToastHelper();
                    }
                }
            }
        }
        return instance;
    }

    public static Toast showResourceToast(final int i) {
        MainHandler.getInstance().runOrPost(new Runnable() {
            @Override
            public void run() {
                getInstance().showResource(i);
            }
        });
        // The field is read right after the runnable is handed off, so the result is whatever
        // toast exists at that moment, which is null before any toast has been created.
        return getInstance().toast;
    }

    public static Toast showTextToast(final CharSequence charSequence) {
        MainHandler.getInstance().runOrPost(new Runnable() {
            @Override
            public void run() {
                getInstance().showSafe(charSequence);
            }
        });
        return getInstance().toast;
    }

    public void showToast(CharSequence charSequence) {
        Toast toast = this.toast;
        if (toast == null) {
            // The first call creates the toast with the application context; later calls only
            // update its duration and text.
            this.toast = Toast.makeText(AppContext.context, charSequence, Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(charSequence);
        }
        ToastUtils.showToast(this.toast);
    }

    public void showSafe(CharSequence charSequence) {
        if (charSequence == null) {
            // Null text is shown as an empty string.
            charSequence = "";
        }
        Toast toast = this.toast;
        if (toast == null) {
            this.toast = Toast.makeText(AppContext.getContext(), charSequence, Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(charSequence);
        }
        ToastUtils.showToast(this.toast);
    }

    public void showResource(int i) {
        // The resource id is turned into text by AppContext.getString3, which then gets the same
        // null handling.
        showSafe(AppContext.getString3(i));
    }

    public void postShow(final CharSequence charSequence) {
        ThreadPools.post(new Runnable() {
            @Override
            public void run() {
                showSafe(charSequence);
            }
        });
    }

    public void postShowDelayed(final CharSequence charSequence, final int i) {
        // The delay i is passed to ThreadPools.postDelayed unchanged.
        ThreadPools.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSafe(charSequence);
            }
        }, i);
    }
}

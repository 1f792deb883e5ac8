/*
 * Routes toast requests through a main-looper handler and picks a display path by whether app
 * notifications are enabled. With notifications on it shows a reusable system toast; with them off
 * it builds a custom wrapper and delays each new text toast until the previous one's remaining
 * time has passed, using the shared lastShowTime and duration. All state is static, and
 * bindContext must run first (showToast does it), since showText, showCustomToast and
 * showFromBundle return early while contextRef is null.
 */
package ui.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import java.lang.ref.WeakReference;

import app.common.AppContext;

import app.log2.Logger;

/**
 * Toast 显示优化类
 * 1. 保证 Toast 在系统通知栏被禁用后可以正常显示
 * 2. 连续显示时，按上一个 toast 的剩余时长延迟显示
 *
 */
public final class ToastUtils {
    private static final String TAG = "BiliToastUtil";
    /**
     * Message codes: TOAST_TEXT carries the text fields in a Bundle, TOAST_WRAPPER shows whatever
     * toast customToast holds at handling time.
     */
    private static final int TOAST_TEXT = 0X01;
    private static final int TOAST_WRAPPER = 0x02;

    /*
    *上次显示的 Toast 持续时长（毫秒）
     */
    private static long duration = 500;

    /**
     * Holds the last toast passed to postToast.
     */
    private static Toast customToast;
    /**
     * The reused text toast that showSystemToast builds or updates.
     */
    private static Toast systemToast;
    private static long lastShowTime;//上次展示时间
    /**
     * Holds the application context rather than the caller's context, through a weak reference.
     */
    private static WeakReference<Context> contextRef;

    /**
     * Replaced by a new wrapper for each text toast shown while notifications are off; cancelAll
     * cancels the current one.
     */
    private static ToastWrapper customWrapper;

    private static void bindContext(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * Package-level entry that the handler calls for TOAST_WRAPPER messages.
     */
    static void showPending() {
        showCustomToast();
    }

    /**
     * Cancels the system toast and the current wrapper; the toast held in customToast is not
     * cancelled here.
     */
    public static void cancelAll() {
        if (systemToast != null){
            systemToast.cancel();
        }
        if (customWrapper != null){
            customWrapper.cancel();
        }
    }

    /**
     * 只有 View 存在且未挂到父布局上时，已有的 Toast 才可复用。
     */
    private static boolean isToastInvalid(Toast toast){
        // A null toast also counts as invalid, so the first call always builds a new one.
        if (toast ==null){
            return true;
        }
        View toastView = toast.getView();
        return !((toastView != null) && (toastView.getParent() == null));
    }

    private static boolean notificationsDisabled(Context context){
        return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Shows the toast stored by postToast. With notifications off it reads the text, gravity,
     * duration and offsets from that toast and resends them through showText so they take the
     * custom path; it calls show directly only when no text view is found.
     */
    @SuppressLint("ToastUseError")
    private static void showCustomToast() {

        if (customToast == null){
            return;
        }

        if (contextRef == null){
            return;
        }

        if (notificationsDisabled(contextRef.get())){
            View nativeView = customToast.getView();
            TextView nativeViewText = null;
            if (nativeView != null) {
                // Looks for the standard message TextView first, then accepts the root view itself
                // if it is a TextView.
                nativeViewText = nativeView.findViewById(android.R.id.message);
                if (nativeViewText == null && nativeView instanceof TextView) {
                    nativeViewText = (TextView) nativeView;
                }
            }

            if (nativeViewText != null && nativeViewText.getText() != null) {
                String text = nativeViewText.getText().toString().trim();
                int gravity = customToast.getGravity();
                int duration = customToast.getDuration();
                int xOffset = customToast.getXOffset();
                int yOffset = customToast.getYOffset();
                Logger.i(TAG, "show bili toast in customtoast " + text);
                showText(text, gravity, duration, xOffset, yOffset);
            } else {
                customToast.show();
            }
        } else{
            ToastCompat.hook(customToast);
            try{

                // On Android 8.0 and 8.1, a toast whose view is still showing is cancelled before
                // it is shown again.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                    if (customToast.getView()!=null && customToast.getView().isShown()) {
                        customToast.cancel();
                    }
                }
                Logger.i(TAG, "show custom toast " + customToast.getView());
                customToast.show();
            } catch (Exception e){
                Logger.error(TAG, e.getMessage());
            }
        }
    }
    /**
     * Created lazily on the main looper, so messages are handled on the UI thread whichever thread
     * posts them.
     */
    private static Handler handler = null;

    private static Handler getHandler() {
        if (handler==null){
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case TOAST_TEXT:
                            // Removes every still-queued message with the same code, including
                            // delayed ones, so if three text requests are pending only the first
                            // one handled is shown.
                            handler.removeMessages(TOAST_TEXT);
                            showFromBundle(msg.getData());
                            break;
                        case TOAST_WRAPPER:
                            handler.removeMessages(TOAST_WRAPPER);
                            showPending();
                            break;
                    }
                }
            };
        }
        return handler;
    }

    /**
     * customToast is replaced at once, so if two calls post before the handler runs, the first
     * message shows the later toast and the second message is removed.
     */
    public static void postToast(Toast toast){
        customToast = toast;
        Message msg = Message.obtain();
        msg.what = TOAST_WRAPPER;
        getHandler().sendMessage(msg);
    }

    /**
     * Binds the application context from AppContext before posting, which the custom path needs.
     */
    public static void showToast(Toast toast){
        bindContext(AppContext.getContext());
        postToast(toast);
    }

    /**
     * Reuses systemToast when its view is unattached, updating the text and period; otherwise it
     * builds a new toast with a text view. If a reusable toast's view is not a TextView it logs
     * and returns without showing or updating the timing.
     */
    @SuppressLint("ToastUseError")
    static void showSystemToast(Context context, CharSequence text, int gravity, int period, int xOffset, int yOffset){
        if (isToastInvalid(systemToast)){
            systemToast = new Toast(context);
            ToastCompat.hook(systemToast);
            View view = ToastFactory.createTextView(context,text.toString());
            systemToast.setView(view);
            systemToast.setDuration(period);
        }else{
            if (systemToast.getView() == null || !(systemToast.getView() instanceof TextView)){
                Logger.i(TAG, "show sys normal toast " + text + " ");
                return;
            }
            TextView textView = (TextView) systemToast.getView();
            textView.setText(text);
            systemToast.setDuration(period);
        }
        lastShowTime =System.currentTimeMillis();
        // Converts the period to milliseconds for showText's delay: 0 (Toast.LENGTH_SHORT) becomes
        // 500, 1 (LENGTH_LONG) becomes 2000, and any other value is taken as milliseconds, so 3000
        // stays 3000.
        duration = period == 0 ? 500 : (period == 1 ? 2000 : period);
        systemToast.setGravity(gravity, xOffset, yOffset);
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                if ((systemToast.getView() != null) && systemToast.getView().isShown()) {
                    // Cancels both the system toast and the current wrapper.
                    ToastUtils.cancelAll();
                }
            }
            Logger.i(TAG, "show sys toast " + text + " " + systemToast.getView());
            systemToast.show();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Runs on the handler for TOAST_TEXT; missing Bundle keys read as 0, and a negative period is
     * clamped to 0.
     */
    private static void showFromBundle(Bundle bundle) {
        if (bundle == null){
            return;
        }

        if (contextRef == null){
            return;

        }

        CharSequence content = bundle.getCharSequence("content");
        int gravity = bundle.getInt("gravity");
        int period = bundle.getInt("period");
        int xOffset = bundle.getInt("xoffset");
        int yOffset = bundle.getInt("yoffset");
        if (period < 0){
            period = 0;
        }
        if (notificationsDisabled(contextRef.get())){
            try{
                // A new wrapper is made for each message; if making or showing it throws, the same
                // text falls back to the system toast.
                customWrapper = ToastFactory.createCustomWrapper(contextRef.get(), content, period);
                showBiliToast(contextRef.get(), content, gravity, period, xOffset, yOffset);
            } catch (Exception e){
                Log.e("BiliToastUtil", "showCustomToast-handleCommonToast() has crash" + e.getMessage());
                showSystemToast(contextRef.get(), content, gravity, period, xOffset, yOffset);
            }
        } else {
            showSystemToast(contextRef.get(), content, gravity, period, xOffset, yOffset);
        }
    }

    /**
     * Packs the arguments into a Bundle for the handler; empty text or an unbound context drops
     * the request without showing anything.
     */
    public static void showText(CharSequence text, int gravity, int period, int xOffset, int yOffset) {

        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (contextRef == null){
            return;
        }

        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putCharSequence("content", text);
        data.putInt("gravity", gravity);
        data.putInt("period", period);
        data.putInt("xoffset", xOffset);
        data.putInt("yoffset", yOffset);
        msg.setData(data);
        msg.what = TOAST_TEXT;
        if (notificationsDisabled(contextRef.get())){
            // With notifications off, a request arriving 200 ms after a 2000 ms toast started is
            // delayed 1800 ms. A delta that is zero or negative, or at least duration, sends at
            // once, so the first toast, with lastShowTime still 0, is never delayed.
            long delta = System.currentTimeMillis() - lastShowTime;
            if (delta > 0 && delta < duration){
                getHandler().sendMessageDelayed(msg, duration - delta);
            } else {
                getHandler().sendMessage(msg);
            }
        } else {
            getHandler().sendMessage(msg);
        }
    }

    /**
     * Creates the wrapper's view on first use, sets the text only if that view is a TextView, and
     * returns without showing if there is still no view. It records lastShowTime and duration as
     * the system path does, so showText's delay applies to the next request.
     */
    private static void showBiliToast(Context context, CharSequence text, int gravity, int period, int xOffset, int yOffset) throws Exception{
        View view = customWrapper.getView();
        if (view == null){
            customWrapper.createView(context, text);
            view = customWrapper.getView();
        }
        if (view !=null) {
            if (view instanceof TextView){
                TextView textView = (TextView) view;
                textView.setText(text);
            }
        }else{
            return;
        }
        lastShowTime = System.currentTimeMillis();
        duration = period == 0 ? 500 : (period == 1 ? 2000 : period );
        customWrapper.setGravity(gravity, xOffset, yOffset);
        customWrapper.setDuration(period);
        Logger.i(TAG, "show bili toast " + text + " " + customWrapper.getView());
        customWrapper.show();
    }
}

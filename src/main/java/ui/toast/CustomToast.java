/*
 * Shows a text message by adding a TextView straight to the WindowManager and removing it after a
 * delay. makeText stores the text and duration in static fields, builds the view and converts the
 * duration. show adds the view and schedules a main-looper message that removes it. If adding the
 * window fails twice on a pre-P device whose ROM RomUtils flags, the message goes through a
 * platform Toast instead.
 */
package ui.toast;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.dytiantang.one.R;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.device3.RomUtils;

import util.AdSizeHelper;

import app.filter.DensityUtils;

public class CustomToast implements ToastWrapper{
    private Context context;

    private int duration;

    /**
     * A soft reference, so the view can be reclaimed; getView then returns null, and show and
     * cancel do nothing.
     */
    private Reference<View> viewRef;
    private WindowManager windowManager;
    private LayoutParams params;

    /**
     * Static copies of the last makeText arguments, read by the fallback in showView. They are
     * shared across instances, so they describe whichever toast was made most recently.
     */
    private static String toastText;
    private static int toastDuration;

    /**
     * Message code 2 marks the end of the display time, and the view is removed on the main
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                removeView();
            }
        }
    };

    public CustomToast(Context context) {
        this.context = context;
        Context appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);;
        params = new LayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCHABLE
                | LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        // Starting vertical offset of half the screen height above the bottom edge; setGravity
        // replaces it.
        params.y= AdSizeHelper.getScreenHeight() / 2;

        if (Build.VERSION.SDK_INT >= 26) {
            if (Settings.canDrawOverlays(appContext)) {//有悬浮窗权限
                params.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {//没有悬浮窗权限
                params.type = LayoutParams.TYPE_TOAST;
            }
        } else {
            params.type = LayoutParams.TYPE_TOAST;
        }
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    /**
     * Builds white 14dp text on toast_bg, capped at 270dp wide, with 14dp side padding and 10dp
     * top and bottom padding, converted to pixels by DensityUtils.
     */
    static TextView createTextView(Context context,String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_bg));
        textView.setGravity(Gravity.BOTTOM);
        textView.setMaxWidth(DensityUtils.dp2px(context,270));
        final int horizontalPadding = DensityUtils.dp2px(context,14);
        final int verticalPadding = DensityUtils.dp2px(context,10);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        return textView;
    }

    /**
     * Removes the view only while it is attached, so cancel after the timed removal, or before any
     * show, has no effect.
     */
    private void removeView(){
        View view = getView();
        if (view != null) {
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
        }
    }

    /**
     * Detaches a view still showing from an earlier show, then adds it with the current params. A
     * failed add is retried once after a remove. A second failure is rethrown, except below
     * Android P on a flagged ROM, where the static text and duration are shown as a system toast
     * with this object's gravity and offsets.
     */
    private void showView() throws Exception{
        View view = getView();
        if (view != null) {
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
            try {
                windowManager.addView(view, params);
            } catch (Exception e) {
                try {
                    windowManager.removeView(view);
                    windowManager.addView(view, params);
                } catch (Exception e1) {
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.P){
                        if(RomUtils.isToastRestrictedRom()||RomUtils.isWindowRestrictedRom()) {
                            showSystemToast(context, toastText, params.gravity, toastDuration, params.x, params.y);
                            Log.e("XToast", "handleShow() windowManager.addView has problem need fix" +e1.getMessage());
                        }else{
                            throw e1;
                        }
                    }else{
                        throw e1;
                    }
                }
            }
        }
    }
    /**
     * The static fields are set before the view is built, so the fallback shows this message. A
     * null text throws on toString.
     */
    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        toastText = text.toString();
        toastDuration  = duration;
        CustomToast result = new CustomToast(context);
        result.createView(context, text);
        result.setDuration(duration);
        return result;
    }

    @SuppressLint("ToastUseError")
    public void showSystemToast(Context context,String text,int gravity,int duration,int xOffset,int yOffset) throws Exception{
        final Toast toast = new Toast(context);
        toast.setView(createTextView(context,text));
        toast.setDuration(duration);
        Method getService = Toast.class.getDeclaredMethod("getService");
        getService.setAccessible(true);
        final Object service = getService.invoke(toast);
        Object tnProxy = Proxy.newProxyInstance(toast.getClass().getClassLoader(), new Class[]{Class.forName("android.app.INotificationManager")},new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if ("enqueueToast".equals(method.getName()) || "enqueueToastEx".equals(method.getName())) {
                    args[0] = "android";
                }
                Log.e("test","强制使用系统Toast>>>>>>>>>");
                return method.invoke(service, args);
            }
        });
        Field sServiceField = Toast.class.getDeclaredField("sService");
        sServiceField.setAccessible(true);
        sServiceField.set(toast, tnProxy);
        toast.setGravity(gravity,xOffset,yOffset);
        ToastCompat.hook(toast);
        toast.show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        View view = getView();
        if (view != null) {
            final Configuration config = view.getContext().getResources().getConfiguration();
            gravity = Gravity.getAbsoluteGravity(gravity,
                    config.getLayoutDirection());
        }
        final LayoutParams params = this.params;
        params.gravity = gravity;
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            params.horizontalWeight = 1.0f;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            params.verticalWeight = 1.0f;
        }
        params.y = yOffset;
        params.x = xOffset;
    }

    @Override
    public void createView(Context context, CharSequence text) {
        TextView textView = createTextView(context,text.toString());
        Log.i("XToast", "toast text = " + textView.getText().toString());
        viewRef = new SoftReference<>(textView);
    }



    @Override
    public void setDuration(int duration) {
        if (duration < 0) {
            duration = 0;
        }
        switch (duration) {
            case Toast.LENGTH_SHORT:
                this.duration = 2000;
                break;
            case Toast.LENGTH_LONG:
                this.duration = 3500;
                break;
            default:
                this.duration = duration;
                break;
        }
    }

    @Override
    public View getView() {
        return viewRef != null ? viewRef.get() : null;
    }


    @Override
    public void cancel() {
        removeView();
    }

    @Override
    public void show() throws Exception{
        handler.removeMessages(2);
        showView();
        handler.sendEmptyMessageDelayed(2, duration);
    }
}

/*
 * Shows a centred popup with a brightness percentage and changes only the hosting activity's
 * window brightness from drag distances. showBrightness must run first, because it captures the
 * starting level into currentBrightness. Each adjustBrightness call then adds its whole drag
 * offset to that captured level, shows the clamped percentage and writes it to the window
 * attributes.
 */
package player.overlay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dytiantang.one.R;
import app.filter.AppInfoUtils;
import app.filter.ScreenUtils;

public class BrightnessPopup extends PopupWindow {

    static class BrightnessViewHolder {
        TextView brightnessText;
        LinearLayout brightnessLayout;
        BrightnessViewHolder(View rootView){
            brightnessText = (TextView) rootView.findViewById(R.id.tv_brightness);
            brightnessLayout = (LinearLayout) rootView.findViewById(R.id.ll_brightness);
        }
    }

    private final int MAX_BRIGHTNESS = 100;
    /**
     * Starting level on a 0–255 scale, refreshed only by showBrightness through
     * readWindowBrightness.
     */
    private int currentBrightness = 1;
    private BrightnessViewHolder viewHolder;
    private Activity activity;
    private View anchorView;

    public BrightnessPopup(Activity activity, View anchorView) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        View contentView = View.inflate(activity, R.layout.popup_brightness, null);
        viewHolder = new BrightnessViewHolder(contentView);
        setContentView(contentView);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Returns the system brightness setting, or 0 when the setting does not exist.
     */
    private int readSystemBrightness(Activity activity) {
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }


    private void readWindowBrightness(){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // A window with no override holds a negative screenBrightness (BRIGHTNESS_OVERRIDE_NONE is
        // -1), which gives -255 here, so the system setting is used instead.
        currentBrightness = (int)(lp.screenBrightness*255);
        if(currentBrightness<0) currentBrightness = readSystemBrightness(activity);
    }


    private void applyBrightness(int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps the 0–100 percentage to the window's 0.0–1.0 range, so 75 becomes 0.75.
        lp.screenBrightness = (brightness * 1.0f) / MAX_BRIGHTNESS;
        activity.getWindow().setAttributes(lp);
    }


    public void showBrightness() {
        readWindowBrightness();
        super.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }


    public void adjustBrightness(int delta) {
        float percent;
        float screenlength;
        if (ScreenUtils.isActivityLandscape(activity))
            screenlength = AppInfoUtils.getScreenHeight();
        else screenlength = AppInfoUtils.getScreenWidth();
        percent = delta * 1.0f / screenlength;
        //实际亮度 = （自身基准+手势造成亮度增益）/亮度最大值
        int percentInt = (int)(100*(currentBrightness*1.0f/255.0f + percent));
        percentInt = percentInt > 100 ? 100 : percentInt;
        percentInt = percentInt < 0 ? 0 : percentInt;
        viewHolder.brightnessText.setText("亮度"+percentInt+"%");
        applyBrightness(percentInt);
    }

}

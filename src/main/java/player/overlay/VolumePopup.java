/*
 * Shows a centred volume popup and sets the system volume from drag distances through AudioUtil.
 * showVolume captures baseVolume. Each adjustVolume call then applies its whole drag offset, as a
 * fraction of the screen length, on top of that captured level.
 */
package player.overlay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dytiantang.one.R;
import app.audio2.AudioUtil;

import app.filter.AppInfoUtils;
import app.filter.ScreenUtils;

public class VolumePopup extends PopupWindow {
    private VolumeViewHolder viewHolder;
    private Activity activity;
    private View anchorView;
    /**
     * Volume read when the popup is shown; adjustVolume does not update it.
     */
    private int baseVolume =0;

    public VolumePopup(Activity activity, View anchorView) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        View contentView = View.inflate(activity, R.layout.popup_volume, null);
        viewHolder = new VolumeViewHolder(contentView);
        setContentView(contentView);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    static class VolumeViewHolder {
        TextView volumeText;
        VolumeViewHolder(View rootView){
            volumeText = (TextView) rootView.findViewById(R.id.tv_volume);
        }
    }


    private void readCurrentVolume(){
        baseVolume = AudioUtil.getVolume(activity);
    }

    public void showVolume() {
        readCurrentVolume();
        super.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }


    public void adjustVolume(int delta){
        float percent;
        float screenlength;
        if (ScreenUtils.isActivityLandscape(activity))
            screenlength = AppInfoUtils.getScreenHeight();
        else screenlength = AppInfoUtils.getScreenWidth();
        percent = delta * 1.0f / screenlength;

        //计算出应该设置的系统音量
        int nextVolume = (int)(percent*AudioUtil.getMaxVolume(activity))+baseVolume;
        int systemCurrent = AudioUtil.getVolume(activity);

        // Skips the write when the system volume already matches.
        if(systemCurrent!=nextVolume){
          AudioUtil.setVolume(activity,nextVolume);
        }

        // Continuing the example, (5/15 + 0.5) × 100 shows 83%.
        int base = (int)((baseVolume*1.0f/AudioUtil.getMaxVolume(activity)+percent)*100);
        base = base>100?100:base;
        base = base<0?0:base;
        //显示百分比=(基准音量占总音量的比例+手势造成的音量增益)*100
        viewHolder.volumeText.setText("音量"+base+"%");
    }
}

/*
 * Shows a popup near the top of the anchor's window with the seek target, the total duration and a
 * fast-forward or rewind label.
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
import util.TimeFormatter2;

public class SeekPopupWindow extends PopupWindow {
    private TextView positionText;
    private TextView directionText;
    private TextView durationText;
    private Activity activity;
    private View anchorView;

    public SeekPopupWindow(Activity activity, View anchorView) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;

        View contentView = View.inflate(activity, R.layout.popup_seek, null);
        positionText = (TextView) contentView.findViewById(R.id.tv_seek_position);
        durationText = (TextView) contentView.findViewById(R.id.tv_seek_duration);
        directionText = (TextView) contentView.findViewById(R.id.tv_seek_direction);
        setContentView(contentView);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showSeek(int duration) {
        directionText.setVisibility(View.VISIBLE);
        // The total duration is formatted once when shown, and setPosition or setSeekState then
        // update only the position while the popup stays up.
        durationText.setText(TimeFormatter2.formatTime(duration));
        // Placed with a 200-pixel vertical offset from the top.
        super.showAtLocation(anchorView, Gravity.TOP, 0, 200);
    }

    /**
     * Writes the formatted position without touching the direction label.
     */
    public void setPosition(int pos) {
        positionText.setText(TimeFormatter2.formatTime(pos));
    }


    public void setSeekState(int position, boolean fastForward) {
        setPosition(position);
        // true shows 快进 (fast forward) and false shows 快退 (rewind).
        directionText.setText(fastForward ? "快进" : "快退");
    }
}

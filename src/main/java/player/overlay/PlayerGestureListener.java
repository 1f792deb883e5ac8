/*
 * Turns touch gestures on the player surface into Handler messages. Vertical drags become volume
 * or brightness steps depending on where the finger went down, horizontal drags become seek steps
 * of up to 60 units, and taps and long presses are forwarded directly. gestureState holds the code
 * of the message kind being produced, so onScroll keeps a gesture in one kind until onDown clears
 * it. The owner must call endGesture when the touch lifts, since it sends the final seek offset
 * and schedules the reset messages one second later.
 */
package player.overlay;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.log2.Logger;

import app.filter.AppInfoUtils;

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    private Handler handler;

    public PlayerGestureListener(Handler handler) {
        this.handler = handler;
        // Thresholds are taken from the screen size once, and setPortrait(false) then selects the
        // landscape set, so onScroll never sees a null array.
        initThresholds();
        setPortrait(false);
    }

    // 消息编号从256开始依次递增
    public static int MSG_BRIGHTNESS_RESET = 256;
    public static int MSG_VOLUME_RESET = MSG_BRIGHTNESS_RESET+1;
    public static int MSG_SEEK_RESET = MSG_VOLUME_RESET+1;
    public static int SEEK_FORWARD = MSG_SEEK_RESET+1;
    public static int SEEK_BACKWARD = SEEK_FORWARD+1;

    public static final int VOLUME_UP = SEEK_BACKWARD+1;
    public static final int VOLUME_DOWN = VOLUME_UP+1;
    public static final int BRIGHTNESS_UP = VOLUME_DOWN+1;
    public static final int BRIGHTNESS_DOWN = BRIGHTNESS_UP+1;

    public static int MSG_SINGLE_TAP = BRIGHTNESS_DOWN + 1;
    public static int MSG_DOUBLE_TAP = MSG_SINGLE_TAP+1;
    public static int MSG_LONG_PRESS = MSG_DOUBLE_TAP+1;
    public static int MSG_LONG_PRESS_END = MSG_LONG_PRESS+1;

    /**
     * Holds one of the message codes below, or 0 between onDown and the first recognised gesture.
     */
    private int gestureState;
    private int moveCount;
    private int downX;
    private int seekOffset;
    private float lastDeltaY;
    private float lastSeekX;
    // 上一次移动的Y点
    private float lastY;

    private int[] thresholds = null;
    private int[] landscapeThresholds = new int[3];
    private int[] portraitThresholds = new int[3];

    /**
     * thresholds[0]:一个像素时间的界限
     * thresholds[1]:一个像素声音亮度的界限
     * thresholds[2]:声音和亮度的分界点
     */

    private void initThresholds() {
        landscapeThresholds[0]=AppInfoUtils.getScreenWidth()/120;
        landscapeThresholds[1]=AppInfoUtils.getScreenWidth()/100;
        landscapeThresholds[2]=AppInfoUtils.getScreenHeight();
        portraitThresholds[0]=AppInfoUtils.getScreenHeight()/120;
        portraitThresholds[1]=AppInfoUtils.getScreenHeight()/100;
        portraitThresholds[2]=AppInfoUtils.getScreenWidth();
    }


    /**
     * 终止当前手势，发消息让画面复位
     */
    public void endGesture() {
        lastSeekX = 0;

        Logger.log("onTouchEnd="+gestureState);
        if (gestureState == VOLUME_DOWN || gestureState == VOLUME_UP) {
            handler.sendEmptyMessageDelayed(MSG_VOLUME_RESET, 1000);
        } else if (gestureState == BRIGHTNESS_UP || gestureState == BRIGHTNESS_DOWN) {
            handler.sendEmptyMessageDelayed(MSG_BRIGHTNESS_RESET, 1000);
        } else if (gestureState == SEEK_BACKWARD || gestureState == SEEK_FORWARD) {
            // arg1 is the final seek offset and arg2 is 1, which marks this as the final seek
            // message; during the drag, arg2 carries a direction code instead.
            handler.obtainMessage(gestureState, seekOffset, 1).sendToTarget();
            handler.sendEmptyMessageDelayed(MSG_SEEK_RESET, 1000);
        } else if(gestureState==MSG_LONG_PRESS){
            handler.sendEmptyMessage(MSG_LONG_PRESS_END);
        }
    }


    public void setPortrait(boolean isPortrait) {
       thresholds = isPortrait?portraitThresholds:landscapeThresholds;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        handler.sendEmptyMessage(MSG_DOUBLE_TAP);
        return true;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        lastY = 0;
        lastDeltaY = 0;
        moveCount = 0;
        // 0 matches none of the message codes, so endGesture sends nothing for a plain tap.
        gestureState = 0;
        downX = (int) e.getRawX();
        return true;
    }

    @Override
    public void onLongPress(@NonNull MotionEvent e) {
        handler.obtainMessage(MSG_LONG_PRESS,0,0).sendToTarget();
        gestureState = MSG_LONG_PRESS;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanaceX, float distaceY) {

        if (e1 == null || e2 == null) {
            return false;
        }
        //双指不再进行任何手势处理
        if (e1.getPointerCount() > 1) {
            return true;
        }
        // The axis is chosen by total displacement from the down point, not by the latest step.
        if (Math.abs(e1.getRawY() - e2.getRawY()) > Math.abs(e1.getRawX() - e2.getRawX())) {
            //上下移动超过阈值
            if (Math.abs(e2.getRawY() - lastY) > thresholds[1]) {
                //时间微调不应该进入声音亮度
                if (gestureState == SEEK_BACKWARD || gestureState == SEEK_FORWARD) {
                    return false;
                }
                moveCount++;
                // A gesture takes effect only from the third move past the threshold, and this
                // counter is shared with the horizontal branch.
                if (moveCount < 3) {
                    return false;
                }
                if (e1.getRawY() > e2.getRawY()) {
                    // downX*2 > thresholds[2] means the finger went down past the middle of
                    // thresholds[2]. For example, with 1080 a downX of 600 gives 1200 and selects
                    // volume; otherwise brightness is chosen.
                    if (downX * 2 > thresholds[2]) {
                        if (lastDeltaY > e1.getRawY() - e2.getRawY()) gestureState = VOLUME_UP;
                        else gestureState = VOLUME_DOWN;
                        // arg1 carries lastDeltaY from the previous accepted move, before it is
                        // updated at the end of this branch.
                        handler.obtainMessage(gestureState, (int) lastDeltaY, 0).sendToTarget();
                    } else {
                        if (lastDeltaY > e1.getRawY() - e2.getRawY()) gestureState = BRIGHTNESS_DOWN;
                        else gestureState = BRIGHTNESS_UP;
                        handler.obtainMessage(gestureState, (int) lastDeltaY, 0).sendToTarget();
                    }
                } else {
                    if (downX * 2 > thresholds[2]) {
                        if (lastDeltaY < e1.getRawY() - e2.getRawY()) gestureState = VOLUME_DOWN;
                        else gestureState = VOLUME_UP;
                        // Cancels a volume reset still pending from an earlier endGesture.
                        if (handler.hasMessages(MSG_VOLUME_RESET))
                            handler.removeMessages(MSG_VOLUME_RESET);
                        handler.obtainMessage(gestureState, (int) lastDeltaY, 0).sendToTarget();
                    } else {
                        if (lastDeltaY < e1.getRawY() - e2.getRawY()) gestureState = BRIGHTNESS_UP;
                        else gestureState = BRIGHTNESS_DOWN;
                        if (handler.hasMessages(MSG_BRIGHTNESS_RESET))
                            handler.removeMessages(MSG_BRIGHTNESS_RESET);
                        handler.obtainMessage(gestureState, (int) lastDeltaY, 0).sendToTarget();
                    }
                }
                lastY = e2.getRawY();
                // lastDeltaY is the signed total rise since the down point, positive when the
                // finger is above it.
                lastDeltaY = e1.getRawY() - e2.getRawY();
            }
            //在声音和亮度状态中，不进行时间设定
        } else if (Math.abs(e2.getRawX() - lastY) > thresholds[0]) {
            if (gestureState == VOLUME_DOWN || gestureState == VOLUME_UP || gestureState == BRIGHTNESS_UP || gestureState == BRIGHTNESS_DOWN) {
                return false;
            }
            moveCount++;
            // A zero pixel step, from a screen dimension under 120, would divide by zero below.
            if (moveCount < 3 || thresholds[0] == 0) {
                return false;
            }
            //按像素界限换算出时间偏移，最大为60
            seekOffset = (int) Math.abs(e1.getRawX() - e2.getRawX()) / thresholds[0];
            seekOffset = seekOffset > 60 ? 60 : seekOffset;

            if (e1.getRawX() > e2.getRawX()) {
                // Moving left yields SEEK_FORWARD. arg2 tells whether this step moved further left
                // than the last one (SEEK_FORWARD) or back right (SEEK_BACKWARD).
                handler.obtainMessage(SEEK_FORWARD, seekOffset, e2.getRawX() < lastSeekX ? SEEK_FORWARD : SEEK_BACKWARD).sendToTarget();
                gestureState = SEEK_FORWARD;
            } else {
                handler.obtainMessage(SEEK_BACKWARD, seekOffset, e2.getRawX() > lastSeekX ? SEEK_BACKWARD : SEEK_FORWARD).sendToTarget();
                gestureState = SEEK_BACKWARD;
            }
            // endGesture resets lastSeekX to 0, so the first step of a drag is compared against 0.
            lastSeekX = e2.getRawX();
        }
        return super.onScroll(e1, e2, distanaceX, distaceY);
    }


    /**
     * 确认了不是双击事件才触发
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        handler.sendEmptyMessage(MSG_SINGLE_TAP);
        return true;
    }
}

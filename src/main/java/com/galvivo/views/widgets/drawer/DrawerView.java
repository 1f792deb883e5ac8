/*
 * Base drawer panel that moves itself by setX/setY away from its laid-out place, with four STATE
 * values naming the side it rests at. On first layout, and on the first layout after reset, it
 * records its bottom and right edges. It then places itself at the start position for defaultState
 * and shifts one panel extent further according to state. Each slide method builds a
 * DrawerAnimation over one panel extent from the current position and starts it. The animation
 * writes the new state back when it ends. paddingSide is the strip left on screen when the panel
 * sits off its edge.
 */
package com.galvivo.views.widgets.drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dytiantang.one.R;
import drawer.ViewCallback;

import utils.DensityUtil;

public class DrawerView extends FrameLayout {

    /**
     * Fires on each onMeasure until the next onLayout clears it, so a listener set once is called
     * only during the measure passes before that layout.
     */
    public OnMeasureCompleteListener measureCompleteListener;
    /**
     * Slide duration in milliseconds used by the four slide methods.
     */
    public int animDuration = 300;//(ms)
    DrawerAnimation animation;
    /**
     * The value -1 means not yet recorded. onLayout fills it with the panel's bottom edge, y plus
     * measured height.
     */
    protected float downPosition = -1;
    protected float rightPosition = -1;
    /**
     * Side used by applyStatePosition to place the panel before a slide or on layout.
     */
    protected STATE defaultState = STATE.DOWN;
    /**
     * While true, the next onLayout reapplies the start position and state, then clears the flag.
     */
    protected boolean needsReset = true;
    protected int paddingSide = 0;
    protected int density = 1;
    public boolean animating = false;
    protected Context context;
    /**
     * Current dragdrawer state
     */
    public STATE state;
    /**
     * Set to true only when a listener is present during a measure pass.
     */
    private boolean measureDone = false;

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = DensityUtil.dp2px(1.0F);
        this.context = context;
        loadAttributes(attrs);
    }

    public DrawerView(Context context) {
        super(context);
        density = DensityUtil.dp2px(1.0F);
        this.context = context;
        this.state = STATE.DOWN;
    }

    private void loadAttributes(AttributeSet attrs) {

        TypedArray styles = getContext().obtainStyledAttributes(attrs, R.styleable.DrawerView, 0, 0);

        // The defaultState attribute falls back to index 0, which is UP, while state falls back to
        // DOWN.
        int state = styles.getInt(R.styleable.DrawerView_defaultState, 0);
        int stateDef = styles.getInt(R.styleable.DrawerView_state, DrawerView.STATE.DOWN.mIndex);
        this.paddingSide = (int) styles.getDimension(R.styleable.DrawerView_paddingSide, 0);


        setStateDef(STATE.getStateByIndex(state));
        this.state = STATE.getStateByIndex(stateDef);
        styles.recycle();
    }

    /**
     * Set animation time
     * time in milliseconds
     *
     * @param duration
     */
    public void setAnimTime(int duration) {
        this.animDuration = duration;
    }

    public View getBaseView() {
        return this;
    }


    public void slideDown(ViewCallback listener) {
        STATE state = STATE.DOWN;
        // When defaultState differs from the target, the panel first jumps to the start position
        // for defaultState and then slides from there.
        if (defaultState != state) {
            applyStatePosition();
        }
        getBaseView().setVisibility(View.VISIBLE);
        // For example, y 200 and height 400 animate y from 200 to 600, one full height down.
        animation = new DrawerAnimation(this, (int) getY(), (int) getY() + getMeasuredHeight(), true, state);
        animation.setDuration(animDuration);
        animation.setCallback(listener);
        animation.startDrawer();
    }


    public void slideLeft(ViewCallback listener) {
        STATE state = STATE.LEFT;
        if (defaultState != state) {
            applyStatePosition();
        }
        getBaseView().setVisibility(View.VISIBLE);
        // For example, x 0, width 600 and paddingSide 40 end at -560, leaving 40 px on screen.
        animation = new DrawerAnimation(this, (int) getX(), (int) getX() - getMeasuredWidth() + paddingSide, false, state);
        animation.setDuration(animDuration);
        animation.setCallback(listener);
        animation.startDrawer();
    }

    public void slideRight(ViewCallback listener) {
        STATE state = STATE.RIGHT;
        if (defaultState != state) {
            applyStatePosition();
        }
        getBaseView().setVisibility(View.VISIBLE);
        animation = new DrawerAnimation(this, (int) getX(), (int) getX() + getMeasuredWidth() - paddingSide, false, state);
        animation.setDuration(animDuration);
        animation.setCallback(listener);
        animation.startDrawer();
    }

    public void slideUp(ViewCallback listener) {
        STATE state = STATE.UP;
        if (defaultState != state) {
            applyStatePosition();
        }
        getBaseView().setVisibility(View.VISIBLE);
        animation = new DrawerAnimation(this, (int) getY(), (int) getY() - getMeasuredHeight(), true, state);
        animation.setDuration(animDuration);
        animation.setCallback(listener);
        animation.startDrawer();
    }

    /**
     * Absolute start positions per default side. For a LEFT default, width 600 and padding 40 give
     * x -560. For a DOWN default, the recorded bottom edge minus padding gives the new top.
     */
    protected void applyStatePosition() {
        switch (defaultState) {
            case DOWN:
                this.setY(downPosition - paddingSide);
                break;
            case LEFT:
                setX((float) (-getMeasuredWidth() + paddingSide));
                break;
            case RIGHT:
                setX((float) (getParentWidth() - paddingSide));
                break;
            case UP:
                setY((float) (-getMeasuredHeight() + paddingSide));
                break;
            default:
                break;
        }
    }

    /**
     * 测量是否完成
     *
     * @return 测量是否完成
     */
    public boolean isMeasured() {
        return this.measureDone;
    }

    /**
     * Clears the recorded edges and the translation, then asks for layout so onLayout records the
     * edges again and reapplies the start position and state.
     */
    public void reset() {
        this.downPosition = -1;
        this.rightPosition = -1;
        this.needsReset = true;

        setX(0);
        setY(0);

        requestLayout();
    }

    /**
     * Returns 0 when the view is detached.
     */
    public int getParentWidth() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return 0;
        }
        return parent.getMeasuredWidth();
    }

    public STATE getState() {
        return state;
    }
    public STATE getStateDef(){
        return defaultState;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Recorded once until reset. getY includes any current translation.
        if (downPosition == -1) {
            downPosition = getY() + getMeasuredHeight();
        }
        if (rightPosition == -1) {
            rightPosition = getX() + getMeasuredWidth();
        }
        if (needsReset) {
            applyStatePosition();
            // Shifts again, relative to the position just applied. For a LEFT default and LEFT
            // state with width 600 and padding 40, x goes -560 and then -1120.
            setStateInstant(state);

            needsReset = false;
        }
        measureCompleteListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (measureCompleteListener != null) {
            measureCompleteListener.onComplete();
            this.measureDone = true;
        }
    }

    public void setOnMeasureCompleteListener(OnMeasureCompleteListener listener) {
        this.measureCompleteListener = listener;
    }

    public void setPaddingSide(int padding) {
        this.paddingSide = padding;
    }

    /**
     * Changes only the field and does not move the panel; setStateInstant does both.
     */
    public void setState(STATE state) {
        this.state = state;
    }
    public void setStateDef(STATE state) {
        this.defaultState = state;
    }
    /**
     * Moves by one panel extent from the current position, not to an absolute spot, so two calls
     * move twice. For example, y 100, height 300, padding 20 and DOWN give y 380.
     */
    public void setStateInstant(STATE state) {
        this.state = state;
        switch (state) {
            case DOWN:
                setY((int) getY() + getMeasuredHeight() - paddingSide);
                break;
            case LEFT:
                setX((float) (getX() - getMeasuredWidth() + paddingSide));
                break;
            case RIGHT:
                setX((float) (getX() + getMeasuredWidth() - paddingSide));
                break;
            case UP:
                setY((float) (getY() - getMeasuredHeight() + paddingSide));
                break;
            default:
                break;
        }
    }

    public enum STATE {
        UP(0),
        DOWN(1),
        LEFT(2),
        RIGHT(3);

        private int mIndex;

        STATE(int index) {
            this.mIndex = index;
        }

        /**
         * Any index outside 0..3 maps to UP.
         */
        public static STATE getStateByIndex(int index) {
            switch (index) {
                case 0:
                    return UP;
                case 1:
                    return DOWN;
                case 2:
                    return LEFT;
                case 3:
                    return RIGHT;
            }
            return UP;
        }

        public int getmIndex() {
            return mIndex;
        }
    }


    public interface OnMeasureCompleteListener {
        void onComplete();
    }
}

/*
 * Switches a RelativeLayout between its own content and three state views: progress, offline and
 * empty. When inflation finishes, it takes the first child as the content and inflates the three
 * state layouts named by XML attributes, falling back to the stateful_ defaults. It adds them
 * hidden, shows the default state, and fills in custom texts and the empty image. setState, and
 * the show methods that call it, hide every state view except the chosen one and notify the
 * subclass through onStateChanged. They need the state views to exist, so they are usable only
 * after onFinishInflate.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import app.anim.AnimUtils;

/**
 * 具状态的布局
 */
public abstract

class AbsStatefulLayout extends RelativeLayout {

    protected View contentLayout;
    protected View progressLayout;
    protected View offlineLayout;
    protected View emptyLayout;

    /**
     * Last state passed to setState; null until the first setState call.
     */
    private State state;
    private int progressLayoutId;
    private int offlineLayoutId;
    private int emptyLayoutId;
    /**
     * The constructor overwrites this with the attribute value, which defaults to true. While it
     * is true, the content view keeps its visibility in every state.
     */
    private boolean preserveContent = false;
    private boolean progressFadeOutEnabled = false;

    private final String titleText;
    private final String messageText;
    private final String buttonText;
    private final int emptyImageRes;

    private State defaultState;

    /**
     * Each value's number equals its ordinal, which valueToState relies on when it indexes
     * values().
     */
    public enum State {

        CONTENT(0),
        PROGRESS(1),
        OFFLINE(2),
        EMPTY(3);

        private final int mValue;

        State(int value) {
            mValue = value;
        }

        public static State valueToState( int i) {
            // Maps the defaultState attribute number to a state; for example, 2 gives OFFLINE.
            // Numbers outside 0 to 3 throw ArrayIndexOutOfBoundsException.
            return values()[i];
        }

        public int getValue() {
            return mValue;
        }
    }

    public AbsStatefulLayout(Context context) {
        this(context, null);
    }

    public AbsStatefulLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsStatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbsStatefulLayout);

        defaultState = State.valueToState(a.getInt(R.styleable.AbsStatefulLayout_defaultState, State.CONTENT.getValue()));

        progressLayoutId = a.getResourceId(R.styleable.AbsStatefulLayout_progressLayout, R.layout.stateful_progress);
        offlineLayoutId = a.getResourceId(R.styleable.AbsStatefulLayout_offlineLayout, R.layout.stateful_offline);
        emptyLayoutId = a.getResourceId(R.styleable.AbsStatefulLayout_emptyLayout, R.layout.stateful_empty);

        preserveContent = a.getBoolean(R.styleable.AbsStatefulLayout_preserveContent, true);

        titleText = a.getString(R.styleable.AbsStatefulLayout_titleText);
        messageText = a.getString(R.styleable.AbsStatefulLayout_messageText);
        buttonText = a.getString(R.styleable.AbsStatefulLayout_buttonText);
        emptyImageRes = a.getResourceId(R.styleable.AbsStatefulLayout_emptyImage, R.drawable.ic_empty);

        a.recycle();
    }

    private void applyCustomText() {

        // findViewById searches this whole hierarchy, content and state views alike, and returns
        // the first view with each id.
        TextView btnText = (TextView) findViewById(R.id.tv_button);
        ImageView emptyImage = (ImageView) findViewById(R.id.iv_empty);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView message = (TextView) findViewById(R.id.tv_message);

        // Only non-empty attribute strings replace the layout's text. The image, by contrast, is
        // always set from the attribute or ic_empty, with its background cleared.
        if (btnText != null && !TextUtils.isEmpty(buttonText)) {
            btnText.setText(buttonText);
        }
        if (title != null && !TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }
        if (message != null && !TextUtils.isEmpty(messageText)) {
            message.setText(messageText);
        }
        if (emptyImage != null) {
            emptyImage.setBackground(null);
            emptyImage.setImageResource(emptyImageRes);
        }
    }

    private void setVisibilityAnimated(final View target, final int visibility) {
        // Fades only when hiding a view that is visible while fading is enabled; clearAnimation
        // first stops any running animation. GONE is applied at the end of the 600 ms fade, and
        // every other case applies at once.
        if (visibility == GONE && progressFadeOutEnabled && target.getVisibility() == VISIBLE) {
            target.clearAnimation();
            AnimUtils.fadeOutWithDuration(target, 600L, new AnimUtils.AnimCallback() {
                @Override
                public void onEnd(View view) {
                    super.onEnd(view);
                    target.setVisibility(visibility);
                }
            });
        } else {
            target.setVisibility(visibility);
        }
    }

    private void inflateStateViews() {
        if (contentLayout == null) {
            // In the layout editor nothing is inflated, so the state views stay null.
            if (isInEditMode()) {
                return;
            }
            // The content is whatever was the first XML child. With no children it stays null, and
            // setState then leaves the content alone.
            contentLayout = (getChildCount() > 0) ? getChildAt(0) : null;

            // Inflating with this as parent but unattached gives the state views RelativeLayout
            // params from their XML. Adding them after the content puts them above it in drawing
            // order.
            progressLayout = LayoutInflater.from(getContext()).inflate(progressLayoutId, this, false);
            offlineLayout = LayoutInflater.from(getContext()).inflate(offlineLayoutId, this, false);
            emptyLayout = LayoutInflater.from(getContext()).inflate(emptyLayoutId, this, false);

            progressLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);

            addView(progressLayout);
            addView(offlineLayout);
            addView(emptyLayout);

            // The default state is applied before the texts, so onStateChanged is already called
            // during inflation.
            setState(defaultState);

            applyCustomText();
        }
    }

    public void showProgress() {
        setState(State.PROGRESS);
    }

    public void showContent() {
        setState(State.CONTENT);
    }

    public void showEmpty() {
        setState(State.EMPTY);
    }

    public void showOffline() {
        setState(State.OFFLINE);
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public View getEmptyLayout() {
        return emptyLayout;
    }

    public View getOfflineLayout() {
        return offlineLayout;
    }

    public View getProgressLayout() {
        return progressLayout;
    }

    public State getState() {
        return state;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflateStateViews();
    }

    /**
     * 设置是否是渐隐动画
     */
    public void setProgressFadeOutEnable(boolean isProgressFadeOutEnable){
        progressFadeOutEnabled = isProgressFadeOutEnable;
    }

    /**
     * 设置当前显示的内容
     */
    public void setState(State state) {
        this.state = state;
        // INVISIBLE rather than GONE keeps the content's space in the layout while a state view is
        // shown.
        if (!preserveContent && contentLayout != null) {
            contentLayout.setVisibility(state == State.CONTENT ? View.VISIBLE : View.INVISIBLE);
        }

        // Only the progress view can fade out; the offline and empty views switch at once.
        setVisibilityAnimated(progressLayout, state == State.PROGRESS ?  View.VISIBLE : View.GONE);
        offlineLayout.setVisibility(state == State.OFFLINE ?  View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(state == State.EMPTY ? View.VISIBLE : View.GONE);

        onStateChanged(state);
    }

    protected abstract void onStateChanged(State state);

    public interface StateChangeListener{

    }

    public void setOnStateChangeListener(StateChangeListener stateChangeListener) {
    }


    /**
     * Returns this layout itself, not the content child that getContentLayout returns.
     */
    public View getContentView() {
        return this;
    }
}

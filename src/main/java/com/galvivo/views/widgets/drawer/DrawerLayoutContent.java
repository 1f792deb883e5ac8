/*
 * Hosts a DrawerViewWithTouch child and draws over all children a translucent dim on each side of
 * the drawer, plus a gradient shadow along the drawer's left and right edges. The drawer is looked
 * up lazily among the direct children, and on success this layout becomes its move listener. The
 * drawer's setX reports a progress that onMove turns into openProgress, which sets the dim's alpha
 * on the next draw. Touches that go down in a thin strip at the drawer's home edge go straight to
 * the drawer. All others take the normal dispatch path.
 */
package com.galvivo.views.widgets.drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dytiantang.one.R;
import utils.DensityUtil;

public class DrawerLayoutContent extends RelativeLayout implements DrawerViewWithTouch.OnMoveListener {
    //默认阴影宽度
    private static final int defaultShadowWidth = 16;

    /**
     * 阴影颜色和透明度
     */
    private int shadowColor = 0x6f000000;

    /**
     * 渐变阴影需要用到的
     */
    private int shadowEndColor = 0x00000000;

    /**
     * 阴影宽度
     */
    private int shadowWidth = 0;

    /**
     * Kept within 0..1. onMove stores 1 minus the drawer's progress, and drawOverlay scales it to
     * an alpha of at most 150.
     */
    private float openProgress = 0.0f;

    private final int edgeOffset = 0;
    private final int defaultState = 1;

    /**
     * In mode 1 the dim alpha grows with openProgress, in mode 0 it shrinks as openProgress grows,
     * and any other value draws no dim.
     */
    private int slideMode = 0;

    private boolean interceptTouchEnabled = false;

    private DrawerViewWithTouch drawerMenu;
    private boolean startEdgeTouch = false;
    private boolean endEdgeTouch = false;
    /**
     * Pixels per dp from DensityUtil, used to scale the default shadow width.
     */
    private int density = 0;


    /**
     * 绘制模态效果和阴影效果
     *
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The dim and shadow go into an offscreen layer after super.dispatchDraw, so they sit over
        // every child and are composited at restoreToCount.
        int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
                Canvas.ALL_SAVE_FLAG);

        drawOverlay(canvas);

        drawShadow(canvas);

        canvas.restoreToCount(count);
    }

    /**
     * 绘制半透明遮罩层
     *
     * @param canvas
     */
    private void drawOverlay(Canvas canvas) {
        // The lookup in init can return null when no child exists yet, so it is retried on each
        // draw until a drawer is found.
        if (drawerMenu == null) {
            drawerMenu = getDrawerMenu();
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        Rect drawerRect = drawerMenu.getOutRect();
        // For example, mode 0 with openProgress 0.4 gives alpha (1 - 0.4) * 150 = 90.
        if (slideMode == 1) {
            paint.setAlpha((int) (openProgress * 150));
        } else if (slideMode == 0) {
            paint.setAlpha((int) ((1f - openProgress) * 150));
        } else {
            paint.setAlpha(0);
        }
        Rect outRect = new Rect();
        getHitRect(outRect);
        // The left dim spans from this layout's left edge to the drawer's left edge, and the right
        // dim from the drawer's right edge to this layout's right edge.
        outRect.set(outRect.left, outRect.top, drawerRect.left, drawerRect.bottom);
        Rect outRectRight = new Rect();
        canvas.drawRect(outRect, paint);
        getHitRect(outRectRight);
        outRectRight.set(drawerRect.right, drawerRect.top, outRectRight.right, outRectRight.bottom);
        canvas.drawRect(outRectRight, paint);
    }

    /**
     * 设置阴影
     *
     * @param canvas
     */
    private void drawShadow(Canvas canvas) {
        if (drawerMenu == null) {
            drawerMenu = getDrawerMenu();
        }
        Rect drawerRect = drawerMenu.getOutRect();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        // Strip shadowWidth wide just outside the drawer's left edge. The gradient runs from
        // shadowColor at the drawer edge to shadowEndColor at the outer edge.
        Rect shadowLeft = new Rect(drawerRect.left - shadowWidth, drawerRect.top, drawerRect.left, drawerRect.bottom);
        //渐变阴影区域
        Shader startShader = new LinearGradient(shadowLeft.left + shadowWidth, 0, shadowLeft.left, 0, shadowColor, shadowEndColor,
                Shader.TileMode.REPEAT);
        paint.setShader(startShader);
        canvas.drawRect(shadowLeft, paint);

        Rect shadowRight = new Rect(drawerRect.right, drawerRect.top, drawerRect.right + shadowWidth, drawerRect.bottom);
        //渐变阴影区域
        Shader endShader = new LinearGradient(shadowRight.right, 0, shadowRight.right + shadowWidth, 0, shadowColor,
                shadowEndColor, Shader.TileMode.REPEAT);
        paint.setShader(endShader);
        canvas.drawRect(shadowRight, paint);
    }

    public DrawerLayoutContent(Context context) {
        super(context);
        init(null);
    }

    public DrawerLayoutContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DrawerLayoutContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    //在xml里面读取设置的属性
    private void loadAttributes(AttributeSet attrs) {
        TypedArray styles = getContext().obtainStyledAttributes(attrs, R.styleable.DrawerLayoutContent, 0, 0);
        this.shadowEndColor = styles.getInt(R.styleable.DrawerLayoutContent_shadowEndColor, 0x00000000);
        this.shadowColor = styles.getColor(R.styleable.DrawerLayoutContent_shadowColor, 0x6f000000);
        // When the layout comes from XML and shadowWidth is absent, this yields 0 and replaces the
        // 16 dp default set in init.
        this.shadowWidth = (int) styles.getDimension(R.styleable.DrawerLayoutContent_shadowWidth, 0);
        this.slideMode = styles.getInt(R.styleable.DrawerLayoutContent_slideMode, 0);
        if (slideMode == 0) {
            // Both starting values give alpha 0: mode 0 computes (1 - 1) * 150 and mode 1 computes
            // 0 * 150, so the dim starts invisible.
            openProgress = 1.0f;
        } else {
            openProgress = 0.0f;
        }
        styles.recycle();
    }

    private boolean checkOutRegionTouch(MotionEvent ev) {
        drawerMenu.getOutRect().contains((int) ev.getRawX(), (int) ev.getRawY());
        return false;
    }

    /**
     * 初始化有关信息
     */
    private void init(AttributeSet attributeSet) {
        density = DensityUtil.dp2px(1.0F);
        shadowWidth = defaultShadowWidth * density;
        // When the view is built in code, the defaults are kept and the drawer lookup waits for
        // the first draw or touch.
        if (attributeSet == null) {
            return;
        }
        loadAttributes(attributeSet);
        if (drawerMenu == null) {
            drawerMenu = getDrawerMenu();
        }
    }

    /**
     * Returns the first direct child that is a DrawerViewWithTouch and registers this layout as
     * its move listener. Deeper descendants are not searched, and null means none was found.
     */
    private DrawerViewWithTouch getDrawerMenu() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof DrawerViewWithTouch) {
                DrawerViewWithTouch drawer = (DrawerViewWithTouch) getChildAt(i);
                drawer.setOnMoveListener(this);
                return drawer;
            }
        }
        return null;
    }

    @Override
    public void onMove(float progress) {
        // Out-of-range progress resets openProgress to a value that makes drawOverlay's alpha 0 in
        // every mode.
        if (progress > 1.0 || progress < 0) {
            if (slideMode == 1) {
                openProgress = 0f;
            } else if (slideMode == 0) {
                openProgress = 1f;
            } else {
                openProgress = 0f;

            }
            return;
        }
        // For example, progress 0.25 gives openProgress 0.75, which in mode 0 is alpha 37. No
        // redraw is requested here, because the drawer's setX invalidates this parent right after
        // calling onMove.
        this.openProgress = 1.0f - progress;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (drawerMenu == null) {
            drawerMenu = getDrawerMenu();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startEdgeTouch = false;
                // The edge strip is one thirtieth of the measured width, tested against the raw
                // screen X. At 1080 px wide a down event at raw X below 36 counts as a start-edge
                // touch.
                if (ev.getRawX() < getMeasuredWidth() / 30) {
                    startEdgeTouch = true;
                }
                endEdgeTouch = false;
                if (ev.getRawX() > getMeasuredWidth() - getMeasuredWidth() / 30) {
                    endEdgeTouch = true;
                }
                //在手指放下之后才检测是否触摸了有效的外部区域
                boolean touchResult = checkOutRegionTouch(ev);
                if (touchResult) {
                    return false;
                }
                break;
            }
            default: {

            }
        }
        // The edge flags are set only on ACTION_DOWN, so every later event of an edge gesture goes
        // directly to the drawer, skipping this layout's interception and its other children.
        if (drawerMenu.defaultState == DrawerView.STATE.LEFT) {
            if (startEdgeTouch) {
                return drawerMenu.dispatchTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        } else {
            if (endEdgeTouch) {
                return drawerMenu.dispatchTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When enabled, events that reach super.dispatchTouchEvent are taken from the children and
        // go to this layout's own onTouchEvent.
        return interceptTouchEnabled;
    }

    public void setmInterceptTouchEnable(boolean enable) {
        this.interceptTouchEnabled = enable;
    }

    public interface OnOutRegionClickListener {
    }

    public void setmOnOutRegionClickListener(OnOutRegionClickListener mOnOutRegionClickListener) {
    }
}

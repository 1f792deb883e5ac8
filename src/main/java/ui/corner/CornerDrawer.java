/*
 * Paints the corner wedges that lie outside a rounded outline, either in a solid colour over a
 * view or, when clipOut is set, with DST_OUT so that they erase the corners from a saved layer.
 * loadAttributes must run first because it creates the paints and rect. setSize records the size
 * and drops the cached paths so that they rebuild at the next draw. In clip mode the caller draws
 * between beginClip, which saves a layer, and draw, which restores it.
 */
package ui.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dytiantang.one.R;
/**
 * 指定背景绘制圆角
 */
public class CornerDrawer {
    private final boolean clipOut;
    public int color = Color.WHITE;
    /**
     * 0 draws the four configured radii; any other value makes draw use half the width for every
     * corner.
     */
    private int mode = 0;
    private Paint cornerPaint;
    private Paint layerPaint;
    private int width, height;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;
    private RectF rect;
    private Path topLeftPath;
    private Path topRightPath;
    private Path bottomRightPath;
    private Path bottomLeftPath;

    public CornerDrawer(boolean clipOutMx) {
        this.clipOut = clipOutMx;
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.cornerAttrs);
            // A missing per-corner attribute falls back to defaultRadius, itself 0 when absent;
            // e.g. defaultRadius 8dp with only topLeftRadiusAttr 16dp gives 16dp top-left and 8dp
            // elsewhere, as pixels.
            float defaultRadius = array.getDimension(R.styleable.cornerAttrs_defaultRadius, 0);
            topLeftRadius = array.getDimension(R.styleable.cornerAttrs_topLeftRadiusAttr, defaultRadius);
            topRightRadius = array.getDimension(R.styleable.cornerAttrs_topRightRadiusAttr, defaultRadius);
            bottomLeftRadius = array.getDimension(R.styleable.cornerAttrs_bottomLeftRadiusAttr, defaultRadius);
            bottomRightRadius = array.getDimension(R.styleable.cornerAttrs_bottomRightRadiusAttr, defaultRadius);
            mode = array.getInt(R.styleable.cornerAttrs_modeAttr, 0);
            color = array.getColor(R.styleable.cornerAttrs_colorAttr, color);
            array.recycle();
        }

        cornerPaint = new Paint();
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);

        if (clipOut) {
            cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        layerPaint = new Paint();
        layerPaint.setXfermode(null);

        rect = new RectF();
    }

    /**
     * 设置圆角大小
     */
    public void setRadii(float lt, float rt, float lb, float rb) {
        // Cached paths are not cleared here, so a new radius shows only once that corner's path is
        // null again, as after setSize.
        this.topLeftRadius = lt;
        this.topRightRadius = rt;
        this.bottomLeftRadius = lb;
        this.bottomRightRadius = rb;
    }

    public void setColor(int color) {
        this.color = color;
        if (cornerPaint != null) {
            cornerPaint.setColor(color);
        }
    }

    public void draw(Canvas canvas) {
        if (mode == 0) {
            drawTopLeftCorner(canvas);
            drawTopRightCorner(canvas);
            drawBottomLeftCorner(canvas);
            drawBottomRightCorner(canvas);
        } else {
            // 画圆
            drawCircleCorners(canvas);
        }

        if (clipOut) {
            // Pairs with the saveLayer in beginClip, so when clipOut is set, draw must follow a
            // beginClip call on the same canvas.
            canvas.restore();
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;

        bottomRightPath = null;
        bottomLeftPath = null;
        topRightPath = null;
        topLeftPath = null;

        // rect is created in loadAttributes, so calling setSize before it throws
        // NullPointerException.
        rect.set(0, 0, w, h);
    }

    public void beginClip(Canvas canvas) {
        if (clipOut) {
            // 创建画布副本
            canvas.saveLayer(rect, layerPaint, Canvas.ALL_SAVE_FLAG);
        }
    }


    private void drawTopLeftCorner(Canvas canvas) {
        // Sets the paint colour for all four corners, because this corner is drawn first in both
        // modes.
        cornerPaint.setColor(color);
        // Example r=20: (0,20) to (0,0) to (20,0), then the 40x40 oval's arc sweeps anticlockwise
        // from its top point back to (0,20). This needs no size, so it is built even before
        // setSize.
        if (topLeftRadius > 0 && topLeftPath == null) {
            topLeftPath = new Path();
            topLeftPath.moveTo(0, topLeftRadius);
            topLeftPath.lineTo(0, 0);
            topLeftPath.lineTo(topLeftRadius, 0);
            topLeftPath.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            topLeftPath.close();
        }

        if (topLeftPath != null) {
            canvas.drawPath(topLeftPath, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        // With w=100 and r=20 the oval is (60,0)-(100,40), and the arc runs from (100,20) back to
        // (80,0). While the width is 0 the path stays null and the next draw retries.
        if (topRightRadius > 0 && topRightPath == null) {
            int w2 = getWidth();
            if (w2 > 0) {
                topRightPath = new Path();
                topRightPath.moveTo(w2 - topRightRadius, 0);
                topRightPath.lineTo(w2, 0);
                topRightPath.lineTo(w2, topRightRadius);
                topRightPath.arcTo(new RectF(w2 - topRightRadius * 2, 0, w2, topRightRadius * 2), 0, -90);
                topRightPath.close();
            }
        }

        if (topRightPath != null) {
            canvas.drawPath(topRightPath, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0 && bottomRightPath == null) {
            int h2 = getHeight();
            int w2 = getWidth();
            if (h2 > 0 && w2 > 0) {
                bottomRightPath = new Path();
                bottomRightPath.moveTo(w2 - bottomRightRadius, h2);
                bottomRightPath.lineTo(w2, h2);
                bottomRightPath.lineTo(w2, h2 - bottomRightRadius);
                // Sweeps clockwise from the oval's right point (w, h-r) to its bottom point (w-r,
                // h), closing the wedge at (w, h).
                bottomRightPath.arcTo(new RectF(w2 - bottomRightRadius * 2, h2 - bottomRightRadius * 2, w2, h2), 0, 90);
                bottomRightPath.close();
            }
        }

        if (bottomRightPath != null) {
            canvas.drawPath(bottomRightPath, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0 && bottomLeftPath == null) {
            int h2 = getHeight();
            if (h2 > 0) {
                bottomLeftPath = new Path();
                bottomLeftPath.moveTo(0, h2 - bottomLeftRadius);
                bottomLeftPath.lineTo(0, h2);
                bottomLeftPath.lineTo(bottomLeftRadius, h2);
                bottomLeftPath.arcTo(new RectF(0, h2 - bottomLeftRadius * 2, bottomLeftRadius * 2, h2), 90, 90);
                bottomLeftPath.close();
            }
        }

        if (bottomLeftPath != null) {
            canvas.drawPath(bottomLeftPath, cornerPaint);
        }
    }

    private void drawCircleCorners(Canvas canvas) {
        // Integer division before widening, so width 101 gives radius 50; height is ignored, so
        // only a square view gets a full circle. These assignments overwrite the configured radii
        // for good.
        topLeftRadius = getWidth() / 2;
        topRightRadius = getWidth() / 2;
        bottomLeftRadius = getWidth() / 2;
        bottomRightRadius = getWidth() / 2;

        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
    }
}

/*
 * Draws danmu on a TextureView from its own thread. When the surface becomes available, a thread
 * loops while running is true: it locks the canvas, clears it, moves and draws every DanmuBean,
 * prunes the ones that have left the view, then posts the frame and sleeps FRAME_DELAY ms.
 * Destroying the surface clears running and interrupts the thread, which ends the loop. Each frame
 * also copies DanmuConfig.alphaFactor into the view's alpha, and getDanmuline picks a random text
 * row from the font height and DanmuConfig.showArea.
 */
package com.galvivo.danmu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import controller.DanmuController;
import controller.DanmuBean;

import app.danmu.DanmuPresenter2;

import app.common.AppContext;

import app.filter.AppInfoUtils;

import danmu.DanmuConfig;

/**
 * 绘制弹幕的view
 */
public class DanmuView extends TextureView implements Runnable, TextureView.SurfaceTextureListener {
    /**
     * Sleep between frames in milliseconds, on top of drawing time; 16 ms caps the rate near 60
     * frames a second.
     */
    public static int FRAME_DELAY = 16;

    /**
     * Beans moved and drawn by the draw thread; removeExpiredDanmus deletes from this list after
     * each drawing pass.
     */
    private volatile List<DanmuBean> danmus = new ArrayList<>();
    /**
     * Loop flag for the draw thread, set when the surface appears and cleared when it is
     * destroyed; volatile so the thread sees the change.
     */
    private volatile boolean running = false;

    private DanmuPresenter2 presenter;
    private Thread drawThread;

    private TextPaint textPaint;
    private Paint paint = new Paint();
    /**
     * Canvas locked for the current frame by run; dispatchDraw clears this field's canvas.
     */
    private Canvas canvas;
    /**
     * While true, frames redraw the beans without moving them.
     */
    private boolean paused = false;

    public DanmuView(Context context) {
        super(context);
        initView();
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DanmuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Controller built without a view.
        presenter = new DanmuPresenter2(null);

        textPaint = new TextPaint();
        paint = new Paint();
        textPaint.setAntiAlias(true);
        paint.setAntiAlias(true);
        // The listener callbacks start and stop the draw thread.
        setSurfaceTextureListener(this);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Non-opaque so content under the view shows through the cleared areas.
        setOpaque(false);
    }

    /**
     * 移除所有即将超出的弹幕
     */
    private void removeExpiredDanmus() {
        Iterator<DanmuBean> iterator = danmus.iterator();
        while (iterator.hasNext()) {
            DanmuBean danmu = iterator.next();
            // Distance moved past the bean's start offset; with a view 1080 wide and text 200
            // wide, the bean is removed once this exceeds 1280.
            long exceedWidth = danmu.getState().travelled - danmu.getState().offset;
            long displayWidth = getMeasuredWidth();
            //当前存在时间 > 每个弹幕移动距离
            if (exceedWidth > displayWidth + danmu.getTextWidth()) {
                iterator.remove();
            }
        }
    }

    /**
     * 随机获取弹幕所在的行
     */
    private int getDanmuline() {
        // Row height derived from the configured font size.
        float y = AppInfoUtils.getTextHeight(AppContext.getContext(), DanmuConfig.fontSize);//弹幕的大小
        int height = getHeight();
        int danmuline = 10;//弹幕行数
        int random = 0;
        // Before layout the height is 0, so one of 10 rows is chosen.
        if (height == 0) {//未初始化
            random = new Random().nextInt(danmuline);
        } else {
            //showArea 当showArea小于等于0时，只显示1/5的弹幕
            float showDanmuline = DanmuConfig.showArea / 10f;
            if (showDanmuline <= 0) showDanmuline = 0.2f;
            // Full rows are counted first, then scaled; height 1000, row height 50 and showArea 5
            // give 20 × 0.5 = 10 rows, so the result is 1 to 10.
            danmuline = (int) ((int) (height / y) * showDanmuline);
            // Falls back to 10 rows when the area is too small for a whole row.
            if (danmuline <= 0) {
                danmuline = 10;
            }
            random = new Random().nextInt(danmuline);//10为弹幕行数
        }
        return random + 1;//多开始空一行才出弹幕
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (canvas == null) {
            canvas.restore();
            return;
        }

        // Each bean is moved and drawn in list order, and expired beans are pruned only after the
        // full pass.
        try {
            canvas.save();
            this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (danmus != null && danmus.size() > 0) {
                for (DanmuBean danmuData : danmus) {
                    if (!paused) {
                        danmuData.move(getMeasuredWidth());
                    }
                    danmuData.draw(paint, textPaint, canvas);
                }
                removeExpiredDanmus();

            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // 一定不能漏，只能放在try-finally中。
            canvas.restore();
        }
    }

    public DanmuController getPresenter() {
        return presenter;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new draw thread starts each time a surface becomes available.
        running = true;
        drawThread = new Thread(this);
        drawThread.start();

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing running ends the loop after the current frame, and the interrupt cuts its sleep
        // short.
        running = false;
        drawThread.interrupt();
        // Returning true lets the view release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 实现Runnable接口，内容逻辑是绘制弹幕
     */
    @Override
    public void run() {
        while (running) {
            // Lock, draw and post of one frame all run while holding the view's monitor.
            synchronized (this) {
                try {
                    canvas = lockCanvas();
                    if (canvas != null) {
                        dispatchDraw(canvas);
                    }
                    //休眠，避免刷新过快。
                    Thread.sleep(FRAME_DELAY);
                    // Alpha is written only when it differs from DanmuConfig.alphaFactor.
                    if (getAlpha() != DanmuConfig.alphaFactor) {
                        setAlpha(DanmuConfig.alphaFactor);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The canvas is posted even when drawing threw, so the surface is not left
                        // locked.
                        if (canvas != null) {
                            unlockCanvasAndPost(canvas);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
    }
}

/*
 * Shows an image together with a blurred copy, and lets the caller set how strongly the blurred
 * copy shows. setOriginBitmap displays the original at once, computes the blur on a ThreadManager
 * worker, and posts the result back through the blurred image view, starting it fully transparent.
 * setBlurredLevel then sets that view's alpha.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dytiantang.one.R;
import graphics.ClientInfo;

import thread.ThreadManager;

/**
 * 毛玻璃背景
 */
public class BlurredView extends FrameLayout {

    private ImageView blurredImage;
    private ImageView originImage;
    private ImageView overlayImage;

    public BlurredView(Context context) {
        this(context, null);
    }

    public BlurredView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.blurred_view, this);
        originImage = (ImageView) findViewById(R.id.iv_origin);
        blurredImage = (ImageView) findViewById(R.id.iv_blurred);
        overlayImage = (ImageView) findViewById(R.id.iv_overlay);
    }

    public void setBlurredLevel( float level) {
        if (blurredImage != null) {
            // Alpha 0 hides the blurred copy and 1 shows it opaque. A level set before the blur
            // finishes is reset to 0 when the result arrives.
            blurredImage.setAlpha(level);
        }
    }

    public void setOriginBitmap( final Bitmap originBitmap) {
        if (originBitmap != null) {
            this.originImage.setImageBitmap(originBitmap);
            ThreadManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    if (blurredImage != null) {
                        final Bitmap blurred = ClientInfo.blur(originBitmap, 30, false);
                        // post hands the blurred bitmap to the UI thread, where the view may be
                        // changed.
                        blurredImage.post(new Runnable() {
                            @Override
                            public void run() {
                                //如果视图已经被释放了，就不继续在UI线程中执行后续操作了
                                if (blurredImage != null) {
                                    blurredImage.setImageBitmap(blurred);
                                    blurredImage.setAlpha(0);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}

/*
 * Shows a remote image with a gradient placeholder built from the image itself. setImageUrl
 * downloads the bitmap, samples five pixels along its diagonal into a top-left-to-bottom-right
 * gradient, then loads the same URL through ImageRequests into a ClientInfo target. The gradient
 * is the placeholder, and the gradient from the previous call is the error image.
 */
package com.galvivo.views;

import target.ClientInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.image.transform.Transforms;
import app.image2.BitmapTarget;
import app.image2.ImageRequests;
import app.image2.InstanceHolder;

public class ImageColorDrawableView extends AppCompatImageView {
    private SparseArray<Drawable> drawableCache = new SparseArray<>();
    private Drawable gradientDrawable;
    /**
     * Holds the gradient from the previous setImageUrl call; it is null until one call has
     * finished.
     */
    private Drawable lastDrawable;
    private ClientInfo clientInfo;

    public ImageColorDrawableView(Context context) {
        super(context);
    }

    public ImageColorDrawableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageColorDrawableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url) {

        InstanceHolder.getConfig().downloadBitmap(getContext(), url, new BitmapTarget() {
            @Override
            public void onBitmapReady(@Nullable Bitmap bitmap) {
                super.onBitmapReady(bitmap);
                try {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int rate = 5;
                    int[] colors = new int[rate];
                    for (int i = 0; i < colors.length; ++i) {
                        // Samples run along the diagonal: for a 500x300 bitmap, i from 0 to 4
                        // gives (0,0), (100,60), (200,120), (300,180), (400,240). A null bitmap
                        // throws here and is caught below.
                        colors[i] = bitmap.getPixel(width / rate * i, height / rate * i);
                    }
                    if (clientInfo == null) {
                        // The target is created once and reused, so later loads go to the same
                        // ClientInfo.
                        clientInfo = new ClientInfo(ImageColorDrawableView.this);
                    }
                    gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
                    ImageRequests.with(getContext())
                            .load(url)
                            .placeholder(gradientDrawable)
                            .error(lastDrawable)
                            .transform(Transforms.getDefault())
                            .into(clientInfo);
                    // This is assigned only after the request is set up, so the error drawable
                    // used above is the gradient from the earlier call.
                    lastDrawable = gradientDrawable;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }
}

/*
 * Turns a string or bitmap into a field of colored circle particles, enlarged and centered in the
 * view. setText draws the text into a small bitmap through renderText, and setBitmap shrinks the
 * given bitmap to textSize pixels tall. Both then call setCoordByBitmap, which records a Dot for
 * each nonzero pixel and hands the list to setToTargetCoord, which builds one CircleParticle per
 * dot. Both setters clear dots and particles before rebuilding them. onDraw draws the particles
 * and removes those whose alpha is 2.
 */
package com.galvivo.views.widgets.effect_text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import graphics.particle.CircleParticle;
import graphics.particle.ParticleConfig;

public class EffectTextView extends View {

    private String text;
    private Bitmap bitmap;
    /**
     * The pixel height of one text row and the font size; setBitmap also scales images to this
     * height.
     */
    private int textSize = 12;
    private volatile List<CircleParticle> particles = new ArrayList<>();
    private List<Dot> dots = new ArrayList<>();
    private RectF bounds;
    /**
     * Multiplies each source pixel's position into view space; its integer part is passed to every
     * particle's config.
     */
    private float scale = 10f;
    private int textColor = Color.BLACK;
    /**
     * The palette for getRandomColor; nextInt throws on a zero bound, so this array must not be
     * empty.
     */
    public int[] colors  = new int[]{0xffFF6213, 0xffffffff, 0xffFF6213, 0xffffffff};
    private boolean useDotColor;
    ValueAnimator animator = null;

    public EffectTextView(Context context) {
        super(context);
    }

    public EffectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Bitmap scaleBitmap(Bitmap origin) {
        if (origin == null) {
            return null;
        }
        // Both factors divide by the height, so scaling is uniform: a 240x120 image with textSize
        // 12 becomes 24x12.
        float scaleHeight = (float) textSize / origin.getHeight();
        float scaleWidth = (float) textSize / origin.getHeight();
        if (origin.getWidth() == 0) {
            scaleWidth = scaleHeight;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, false);
    }

    private Bitmap renderText() {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // split drops trailing empty strings, so blank lines at the end add no height; the line
        // with the most characters sets the width.
        String[] ss = text.split("\n");
        String text = "";
        for (String s : ss) {
            if (s.length() > text.length()) {
                text = s;
            }
        }

        // CJK characters take a full cell, everything else half a cell
        int width = 0;
        String target = "[\u4e00-\u9fa5]";
        for (int i = 0; i < text.length(); i++) {
            Pattern pat = Pattern.compile(target);
            boolean isCn = pat.matcher(String.valueOf(text.charAt(i))).matches();
            if (isCn) {
                width += textSize;
            } else {
                // textSize / 2 is integer division, so with textSize 12 the line "ab中" measures 6
                // + 6 + 12 = 24 pixels.
                width += textSize / 2;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, ss.length * textSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        TextPaint paint = new TextPaint();
        paint.setColor(textColor);
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);
        // 计算baseline
        float baseline = (textSize / 2) + (Math.abs(paint.ascent()) - paint.descent()) / 2;

        // Line i sits i rows down; the baseline term places each glyph box's ascent-to-descent
        // midpoint at textSize / 2 within its row.
        for (int i = 0; i < ss.length; i++) {
            canvas.drawText(ss[i], 0, i * textSize + baseline, paint);
        }
        return bitmap;
    }

    private int getRandomColor() {
        // A new Random on each call picks an index uniformly from colors.
        int color = new Random().nextInt(colors.length);
        return colors[color];
    }

    private void setCoordByBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixel;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                pixel = bitmap.getPixel(j, i);
                // Zero is fully transparent black, so empty background adds no dots, while every
                // other pixel does, including partly transparent edges.
                if (pixel != 0) {
                    dots.add(new Dot(new Point(j, i), pixel));
                }
            }
        }
        // dots is only appended to here, which is why the public setters clear it first.
        setToTargetCoord(dots);
    }

    private void setToTargetCoord(List<Dot> dots) {
        Point tmp;
        for (Dot dot : dots) {
            // Centers the scaled image: with scale 10, a 24x12 bitmap gives bounds of 240x120; in
            // a 1080x600 view the offset is (420, 240), so dot (3, 5) lands at (450, 290).
            tmp = new Point((int) (dot.position.x * scale + getWidth() / 2 - bounds.width() / 2)
                    , (int) (dot.position.y * scale  + getHeight() / 2 - bounds.height() / 2));
            ParticleConfig
                    config;
            // When useDotColor is true, each particle keeps its pixel's own ARGB value; otherwise
            // it gets a random palette color.
            if (useDotColor) {
                config = new ParticleConfig((int) scale, dot.color, tmp, 1, 0);
            } else {
                config = new ParticleConfig((int) scale, getRandomColor(), tmp, 1, 0);
            }
            CircleParticle p = new CircleParticle(this, config);
            particles.add(p);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.save();
        Iterator<CircleParticle> itp =particles.iterator();
        CircleParticle p;
        while (itp.hasNext()) {
            // Particles with alpha exactly 2 are removed through the iterator during this pass and
            // are not drawn.
            if ((p = itp.next()).getConfig().getAlpha() == 2) {
                itp.remove();
                continue;
            }
            p.draw(canvas);
        }
        canvas.restoreToCount(layer);
    }

    public void setBitmap(Bitmap bitmap) {
        dots.clear();
        particles.clear();
        this.bitmap = scaleBitmap(bitmap);
        // bounds holds the scaled size that setToTargetCoord uses for centering, so it must be set
        // before setCoordByBitmap runs.
        bounds = new RectF(0, 0, this.bitmap.getWidth() * scale, this.bitmap.getHeight() * scale);
        setCoordByBitmap(this.bitmap);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        dots.clear();
        particles.clear();
        bitmap = renderText();
        // Null or empty text leaves the particle list empty, so the next draw is blank.
        if (bitmap == null) {
            invalidate();
            return;
        }
        bounds = new RectF(0, 0, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
        setCoordByBitmap(bitmap);
        invalidate();
    }

    /**
     * Stored only: it has no effect until the next setText re-renders the text.
     */
    public void setmColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The pixel's coordinate in the unscaled bitmap, plus its ARGB value.
     */
    public class Dot {
        public Point position;
        public int color;

        public Dot(Point position, int color) {
            this.position = position;
            this.color = color;
        }
    }

    public interface DotLifeListener {
    }

    public void setOnDotLifeListener(DotLifeListener dotLifeListener) {
    }
}

package controller;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * One danmu drawn by com.galvivo.danmu.views.DanmuView: it enters at the right edge of its row
 * and moves left a fixed step per frame.
 */
public class DanmuBean {
    private final CharSequence text;
    private final int textColor;
    private final float textSize;
    private final float top;
    private final int speed;
    private final State state = new State();
    private float textWidth = -1;

    /**
     * @param top   top of the danmu's row, in pixels
     * @param speed pixels moved per frame
     */
    public DanmuBean(CharSequence text, int textColor, float textSize, float top, int speed) {
        this.text = text == null ? "" : text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.top = top;
        this.speed = speed;
    }

    public State getState() {
        return state;
    }

    /**
     * Width measured on the first draw; 0 before that.
     */
    public long getTextWidth() {
        return textWidth < 0 ? 0 : (long) textWidth;
    }

    /**
     * Advances one frame in a view of the given width.
     */
    public void move(int width) {
        state.travelled += speed;
    }

    public void draw(Paint paint, TextPaint textPaint, Canvas canvas) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        String s = text.toString();
        if (textWidth < 0) {
            textWidth = textPaint.measureText(s);
        }
        float x = canvas.getWidth() - (state.travelled - state.offset);
        canvas.drawText(s, x, top - textPaint.ascent(), textPaint);
    }

    /**
     * How far the danmu has moved from the right edge (travelled), less the distance it started
     * off-screen (offset).
     */
    public static class State {
        public long travelled;
        public long offset;
    }
}

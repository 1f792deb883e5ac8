/*
 * Mutable layout record for one danmaku; DanmuPresenter fills its text, color, size and alpha
 * before sending.
 */
package app.data;

public class DanmuLayout {
    public int type;
    public float x;
    public float y;
    public boolean visible = true;
    public CharSequence text;
    public int itemId;
    public int textSize;
    public int textColor;
    public int shadowColor;
    public int alpha;
    public long startTime;
    public boolean shadowed = true;
    public float scrollOffset = 0;
    public boolean outlined = false;

    /**
     * Maps text length to between 0.5 and 2 times longestDistance. Max 20 and offset 5 give 0.5 +
     * 15/10 = 2.0; an offset of 20 or more clamps to 20 and gives 0.5.
     */
    public void updateAlpha(int offset, int max, float longestDistance) {
        offset = offset > max ? max : offset;
        //0.5倍到2倍
        float factor = 0.5f + (max - offset) / (max / 2f);
        if (factor > 2f) {
            factor = 2f;
        } else if (factor < 0f) {
            factor = 0.5f;
        }
        this.alpha = (int) (longestDistance * factor);
    }
}

/*
 * Draws the badges of a cover image onto a canvas the owning view passes in with its size. Owners
 * fill the text fields through setDrama or directly and pick parts with the enable flags; draw
 * then paints, when any text is present, a dark gradient bar along the bottom carrying remark,
 * download and score text, and a red VIP tag in the top-left corner. One text paint and one fill
 * paint are reused, so each part sets the alignment and colour it needs before drawing.
 */
package com.galvivo.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.galvivo.request.net.data.DramaBean;

import java.util.Locale;

/**
 * 封面角标的绘制（MovieImageView 与 RoundCoverLayout 共用）：左上角 VIP 标，底部渐变条上左侧
 * 为更新说明（remark），右侧为评分，另有居中的下载说明。文字为空时不画对应部分。
 */
class CoverBadgePainter {

    String scoreText;
    String remarkText;
    String downloadText;
    boolean vip;

    /**
     * Each flag hides one part; disableAll turns off drawing completely, VIP tag included.
     */
    boolean scoreEnable = true;
    boolean newTagEnable = true;
    boolean downloadEnable = false;
    boolean disableAll = false;

    private final float density;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    CoverBadgePainter(float density) {
        this.density = density;
        textPaint.setColor(Color.WHITE);
        // The 11 sp-like size scales with density, and every layout measure below derives from its
        // font metrics.
        textPaint.setTextSize(11 * density);
    }

    /**
     * 从剧集取角标内容；null 清空所有角标（列表复用时清掉上一条的内容）。
     */
    void setDrama(DramaBean drama) {
        if (drama == null) {
            scoreText = null;
            remarkText = null;
            vip = false;
            return;
        }
        float stars = drama.getStars();
        // Locale.US keeps a dot as decimal separator; stars of 7 give "7.0", while 0 or less gives
        // null so no score is drawn.
        scoreText = stars > 0 ? String.format(Locale.US, "%.1f", stars) : null;
        remarkText = drama.getRemark();
        vip = drama.isVip();
    }

    void draw(Canvas canvas, int width, int height) {
        if (disableAll || width <= 0 || height <= 0) {
            return;
        }
        String left = newTagEnable ? remarkText : null;
        String right = scoreEnable ? scoreText : null;
        String center = downloadEnable ? downloadText : null;
        float pad = 6 * density;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Bar height is one line of text plus the padding above and below it.
        float barHeight = (fm.descent - fm.ascent) + pad * 2;
        if (!TextUtils.isEmpty(left) || !TextUtils.isEmpty(right) || !TextUtils.isEmpty(center)) {
            // The gradient runs from transparent at the bar's top to 0x99 black at the bottom; the
            // shader is cleared afterwards so the VIP tag fills with a solid colour.
            fillPaint.setShader(new LinearGradient(0, height - barHeight, 0, height,
                    0x00000000, 0x99000000, Shader.TileMode.CLAMP));
            canvas.drawRect(0, height - barHeight, width, height, fillPaint);
            fillPaint.setShader(null);
            // The baseline puts the text's descent exactly the padding above the bottom edge.
            float baseline = height - pad - fm.descent;
            if (!TextUtils.isEmpty(left)) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setColor(Color.WHITE);
                // The remark is cut to 60% of the width, which leaves the right side for the
                // score.
                canvas.drawText(ellipsize(left, width * 0.6f), pad, baseline, textPaint);
            }
            if (!TextUtils.isEmpty(right)) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setColor(0xFFFCAA01);
                canvas.drawText(right, width - pad, baseline, textPaint);
            }
            if (!TextUtils.isEmpty(center)) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(Color.WHITE);
                canvas.drawText(ellipsize(center, width - pad * 2), width / 2f, baseline, textPaint);
            }
        }
        if (vip) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.WHITE);
            float tagWidth = textPaint.measureText("VIP") + pad * 2;
            // The tag is one line tall plus a quarter padding above and below the text.
            float tagHeight = (fm.descent - fm.ascent) + pad / 2;
            rect.set(0, 0, tagWidth, tagHeight);
            fillPaint.setColor(0xFFE9463C);
            canvas.drawRoundRect(rect, 3 * density, 3 * density, fillPaint);
            // Baseline pad/4 - ascent places the text's top a quarter padding below the tag's top,
            // centring it vertically in the tag.
            canvas.drawText("VIP", tagWidth / 2, pad / 4 - fm.ascent, textPaint);
        }
    }

    private String ellipsize(String text, float maxWidth) {
        if (textPaint.measureText(text) <= maxWidth) {
            return text;
        }
        // breakText counts how many characters fit in the width left after reserving room for the
        // ellipsis; Math.max guards against a negative count.
        int count = textPaint.breakText(text, true, maxWidth - textPaint.measureText("…"), null);
        return text.substring(0, Math.max(0, count)) + "…";
    }
}

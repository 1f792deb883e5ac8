/*
 * Draws an animated loading bar. While running, each frame widens a centered line by 10 px and
 * fades it, and the line resets once it spans the view. Styled attributes give the color, the
 * default height, the default width and the starting length. onMeasure sizes the view from these,
 * and onSizeChanged takes the real size and sets the stroke to the full height. onDraw keeps
 * requesting frames until stopAnimation clears the flag.
 */
package com.galvivo.views.widgets.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dytiantang.one.R
class DYLoadingView(context: Context?, attributeSet: AttributeSet?) : View(context, attributeSet) {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    // the width of view
    private var viewWidth = 0f

    // the height of prg
    private var viewHeight = 0f

    // the default height of the view
    private var progressWidth = 0f

    // the color of  progress
    private var colorHex = ""

    // if animation running
    private var running = false

    // the Paint obj
    private var paint = Paint()

    private var maxWidth = 0f

    // the progress the animation restarts from
    private var maxProgress = 0

    // the current progress
    private var progress = 0

    init {
        val typedArray = context!!.obtainStyledAttributes(attributeSet, R.styleable.DYLoadingView)
        val colorHexStr: String? = typedArray.getString(R.styleable.DYLoadingView_progressColor)
        maxWidth = typedArray.getDimension(R.styleable.DYLoadingView_maxWidth, 600f)
        progressWidth = typedArray.getDimension(R.styleable.DYLoadingView_progressWidth, 5f)
        maxProgress = typedArray.getDimension(R.styleable.DYLoadingView_maxProgress, 100f).toInt()
        progress = maxProgress
        val colorReg = "^#[A-Fa-f0-9]{6}".toPattern()
        // matches() needs the whole string to fit, so only '#' followed by exactly six hex digits
        // passes. Any other given value throws, and a missing value gives #808080.
        colorHex = colorHexStr?.apply {
            if (!colorReg.matcher(this).matches()) throw IllegalArgumentException("wrong color string type!")
        } ?: "#808080"

        typedArray.recycle()

        paint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
        }
    }

    private fun measureSize(measureSpec: Int, isWidth: Boolean): Int {
        var result: Int
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        when (mode) {
            // Width takes the smaller of maxWidth and the offered size; height takes the smaller of
            // progressWidth and the offered size.
            MeasureSpec.UNSPECIFIED, MeasureSpec.AT_MOST -> {
                result = if (isWidth) {
                    if (mode == MeasureSpec.AT_MOST)
                        Math.min(maxWidth.toInt(), size)
                    else
                        if (isWidth) maxWidth.toInt() else progressWidth.toInt()
                } else {
                    if (mode == MeasureSpec.AT_MOST)
                        Math.min(progressWidth.toInt(), size)
                    else
                        if (isWidth) maxWidth.toInt() else progressWidth.toInt()
                }
            }
            // An exact spec is used as given on both axes.
            MeasureSpec.EXACTLY -> {
                result = if (isWidth) {
                    size
                } else {
                    size
                }
            }
            else -> {
                result = if (isWidth) maxWidth.toInt() else progressWidth.toInt()
            }
        }

        return result
    }

    fun startAnimation() {
        running = true
        invalidate()
    }

    /**
     * There is no invalidate here: the frame already queued by onDraw sees the flag off, draws
     * nothing and queues no more.
     */
    fun stopAnimation() {
        running = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (running) {
            // With width 600 and maxProgress 100, the frames draw lengths 110, 120 … 600, then
            // 100, and the length climbs again.
            if (progress < viewWidth) {
                progress += 10
            } else {
                progress = maxProgress
            }

            // 背景色循环渐变
            var alpha = (255f - progress * 255 / viewWidth)
            if (alpha > 255f) alpha = 255f
            // The floor of 30 keeps toHexString at two digits, so the ARGB string keeps eight
            // digits; for example 7f plus 808080 parses as #7f808080.
            if (alpha < 30f) alpha = 30f
            var hexStr = Integer.toHexString(alpha.toInt())
            // 合成在背景色前带透明度的ARGB值
            hexStr += colorHex.substring(1, colorHex.length)
            val colorHex32Int = Color.parseColor("#$hexStr")
            paint.color = colorHex32Int

            // The line's length equals progress and it is centered horizontally. It sits at half
            // of progressWidth vertically, and its thickness is the view height.
            canvas.drawLine(viewWidth / 2 - progress / 2,
                    progressWidth / 2,
                    viewWidth / 2 + progress / 2,
                    progressWidth / 2,
                    paint)

            // 重绘 ondraw
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size set by super is replaced right away by setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(
                measureSize(widthMeasureSpec, true),
                measureSize(heightMeasureSpec, false)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        viewWidth = w.toFloat()
        viewHeight = h.toFloat()

        // Throws IllegalArgumentException when the laid-out width is below the current progress,
        // for example a 50 px wide view with the default starting length 100.
        require(viewWidth >= progress) { "the progressWidth must less than mWidth" }

        // Stroke thickness follows the measured height.
        paint.strokeWidth = viewHeight
    }
}

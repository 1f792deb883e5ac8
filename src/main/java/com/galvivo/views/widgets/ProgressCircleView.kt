/*
 * Draws a circular progress ring on top of the frame's children. progressType chooses the form: a
 * determinate arc, a continuously spinning arc, or the background circle alone. Init reads the
 * colours, stroke width and inset from XML attributes, with dp-scaled defaults, and onSizeChanged
 * computes the oval bounds that every draw routine shares. The setters store a value and
 * invalidate, so the next dispatchDraw repaints.
 */
package com.galvivo.views.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.filter.DensityUtils

class ProgressCircleView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    private var backgroundColor: Int = 1597419002 // 0x5F36ADFA
    private var bounds: RectF = RectF()
    private var density: Float = 0.0f
    private var frontColor: Int = -13193734 // 0xFF36ADFA
    private var indeterminate: Boolean = true
    private var inset: Float = 0.0f
    private var progress: Float = 0.0f
    private var animatedProgress: Float = 0.0f
    private var targetProgress: Float = 0.5f
    private var paint: Paint = Paint()
    private var progressType = 0
    private var ready: Boolean = true
    private var spinPosition: Float = 0.0f
    private var spinStep: Float = 0.007f
    private var strokeWidth: Float = 0.0f
    private var sweepAngle: Float = 0.0f


    val viewCache = mutableMapOf<Int, View>()
    private fun drawDeterminate(canvas: Canvas) {
        paint.color = backgroundColor
        canvas.drawOval(bounds, paint)
        paint.color = frontColor
        // The arc starts at the top (-90 degrees) and sweeps clockwise by progress as a fraction
        // of a turn; 0.25 gives 90 degrees, a quarter circle.
        canvas.drawArc(bounds, -90f, progress * 360f, false, paint)
    }

    private fun drawSpinning(canvas: Canvas) {
        paint.color = backgroundColor
        canvas.drawOval(bounds, paint)
        paint.color = frontColor
        sweepAngle = 60.0f // Constant sweep angle for spinning
        // spinPosition is a fraction of a turn, and the fixed 60-degree arc starts at that angle.
        canvas.drawArc(bounds, spinPosition * 360, sweepAngle, false, paint)

        // Each frame advances the position by 0.007 of a turn, so it passes 1.0 and wraps to 0
        // after about 143 frames, roughly one revolution.
        spinPosition += spinStep
        if (spinPosition > 1.0f) spinPosition = 0.0f
    }

    private fun drawBackground(canvas: Canvas) {
        paint.color = backgroundColor
        canvas.drawOval(bounds, paint)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // Any type other than 0, 1 or -1 draws no ring at all.
        if (progressType == 0) {
            drawDeterminate(canvas)
        }
        if (progressType == 1) {
            drawSpinning(canvas)
            // Requesting another frame from inside the draw keeps the spinner moving for as long
            // as type 1 is set.
            postInvalidate()
        }
        if (progressType == -1) {
            drawBackground(canvas)
        }
    }

    override fun onSizeChanged(i: Int, i2: Int, i3: Int, i4: Int) {
        super.onSizeChanged(i, i2, i3, i4)
        bounds.set(0f, 0f, i.toFloat(), i2.toFloat())
        // The stroke is centred on the oval, so half of it lies outside bounds. With the defaults,
        // a 1 dp inset and a 2 dp stroke, the outer edge of the stroke just meets the view edge.
        bounds.inset(inset, inset)
        invalidate()
    }

    fun setPercent(f: Float) {
        // Forwards the value unchanged, so it takes the same fraction of a turn as setProgress;
        // 0.5 draws half a circle.
        setProgress(f)
    }

    fun setProgress(f: Float) {
        // Does not change progressType, so the arc only appears while the type is 0.
        progress = f
        indeterminate = false
        targetProgress = f
        animatedProgress = f
        invalidate()
    }

    fun setProgressBackgroundColor(i: Int) {
        backgroundColor = i
        invalidate()
    }

    fun setProgressFrontColor(i: Int) {
        frontColor = i
        invalidate()
    }

    fun setProgressType(type: Int) {
        progressType = type
        invalidate()
    }

    init {
        // density is the pixel size of 1 dp and scales the default stroke width and inset.
        density = DensityUtils.dpToPx(context, 1).toFloat()
        context.obtainStyledAttributes(attributeSet, com.dytiantang.one.R.styleable.ProgressView).let {
            // The XML fallbacks match the field defaults, so with no attributes the front is the
            // opaque colour and the background is translucent.
            frontColor = it.getColor(com.dytiantang.one.R.styleable.ProgressView_progressFrontColor, -13193734)
            backgroundColor = it.getColor(com.dytiantang.one.R.styleable.ProgressView_progressBackgroundColor, 1597419002)
            strokeWidth = it.getDimension(com.dytiantang.one.R.styleable.ProgressView_progressStrokeWidth, 2 * density)
            inset = it.getDimension(com.dytiantang.one.R.styleable.ProgressView_progressInset, density * 1)
            paint.strokeCap = Paint.Cap.ROUND
            paint.strokeJoin = Paint.Join.ROUND
            paint.style = Paint.Style.STROKE
            paint.isAntiAlias = true
            paint.alpha = 100
            paint.strokeWidth = strokeWidth
        }
    }
}

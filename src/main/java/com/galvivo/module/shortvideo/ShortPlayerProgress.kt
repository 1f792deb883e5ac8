/*
 * Progress bar for the short-video player with its own colors and bar height and no overlay
 * drawing.
 */
package com.galvivo.module.shortvideo

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.galvivo.player.views.LayoutProgress

class ShortPlayerProgress(
    context: Context?, attrs: AttributeSet?
) : LayoutProgress(context, attrs) {

    /**
     * The values are set before super.initStyle so the base setup sees them already in place.
     */
    override fun initStyle() {
        bgColor = 788529152
        bufferColor = 1342177279
        progressColor = -1342177281
        thumbColor = -1073741825
        barHeight = 4
        super.initStyle()
    }

    override fun drawOverlay(canvas: Canvas) {
        // Override with no-op
    }
}

/*
 * Replaces the span's characters with a solid rectangle in the span's color, then restores the
 * paint's color so later text keeps its own. getSize reserves the width plus both margins, and
 * draw starts the rectangle after marginStart, so marginEnd is left as empty space.
 */
package com.tencent.g4p.dazi.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class RectSpan(
    private val width: Int,
    private val height: Int,
    private val color: Int,
    private val marginStart: Int,
    private val marginEnd: Int
) :
    ReplacementSpan() {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {

        val oldColor = paint.color
        paint.color = color

        // a non-positive height means the rect fills the whole line
        val centerY = (top + bottom).toFloat() / 2
        val rectHeight = if (height > 0) height else bottom - top
        // The rect is centered on the line: with top 0, bottom 40 and height 10, centerY is 20 and
        // the rect spans 15 to 25.
        val rectTop = centerY - rectHeight / 2f
        val rectBottom = centerY + rectHeight / 2f

        canvas.drawRect(
            x + marginStart,
            rectTop,
            x + marginStart + width,
            rectBottom,
            paint
        )

        paint.color = oldColor
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return width + marginStart + marginEnd
    }
}

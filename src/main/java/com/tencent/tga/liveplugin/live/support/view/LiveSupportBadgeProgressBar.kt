/*
 * Draws a horizontal bar as three rectangles: a full-width background, the current progress from
 * the left edge, and an added part that starts where the progress ends. All values are fractions
 * of the view width. updateProgress() caps both fractions at 1 and asks for a redraw, and onDraw()
 * paints the layers in order. The colours come from styleable attributes and default to Black.
 */
package com.tencent.tga.liveplugin.live.support.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.tencent.gamehelper.tga.R

class LiveSupportBadgeProgressBar : View {

    /**
     * Fraction of the width; values above 1 are capped, and negative values are kept but draw
     * nothing.
     */
    private var mProgress: Float = 0f
    private var mAddProgress: Float = 0f

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Property initializers run before this body, so the paints declared further down already
     * exist when their colours are set.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.LiveSupportBadgeProgressBar)

        mBgColor = obtainStyledAttributes.getColor(R.styleable.LiveSupportBadgeProgressBar_progress_bg_color, resources.getColor(R.color.Black))
        mExpColor = obtainStyledAttributes.getColor(R.styleable.LiveSupportBadgeProgressBar_progress_exp_color, resources.getColor(R.color.Black))
        mAddExpColor = obtainStyledAttributes.getColor(R.styleable.LiveSupportBadgeProgressBar_progress_add_exp_color, resources.getColor(R.color.Black))

        obtainStyledAttributes.recycle()

        bgPaint.color = mBgColor
        progressPaint.color = mExpColor
        addExpPaint.color = mAddExpColor
    }

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val addExpPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val mBgColor: Int
    private val mExpColor: Int
    private val mAddExpColor: Int

    private fun drawAddExpProgress(canvas: Canvas, expWidth: Float) {
        // Nothing is added when the base is outside [0,1) or the added fraction is outside (0,1];
        // a full bar leaves no room.
        if (mProgress < 0 || mProgress >= 1 || mAddProgress <=0 || mAddProgress > 1) {
            return
        } else {
            // Clip the added part so the bar never exceeds the full width
            val addExpWidth = if ((mProgress + mAddProgress) > 1) {
                (1 - mProgress) * width
            } else {
                mAddProgress * width
            }
            // With progress 0.7, add 0.5 and width 200, the added width is 0.3×200=60, so this
            // rect spans 140 to 200.
            canvas.drawRect(expWidth, 0f, expWidth + addExpWidth, height.toFloat(), addExpPaint)
        }
    }

    private fun drawBg(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bgPaint)
    }

    private fun drawProgress(canvas: Canvas, expWidth: Float) {
        // Because updateProgress caps values at 1, only a negative progress reaches this return.
        if (mProgress < 0 || mProgress > 1) {
            return
        }
        canvas.drawRect(0f, 0f, expWidth, height.toFloat(), progressPaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Computed once and shared, so the added rect starts exactly where the progress rect ends.
        val expWidth: Float = mProgress * width

        // The background must be drawn first; the two progress layers are painted over it.
        drawBg(canvas)
        drawProgress(canvas, expWidth)
        drawAddExpProgress(canvas, expWidth)
    }

    fun updateProgress(progress: Float, addProgress: Float) {
        mProgress = progress
        // Only the upper bound is enforced here; negative input is stored as given.
        if (progress > 1) {
            mProgress = 1f
        }
        mAddProgress = addProgress
        if (addProgress > 1) {
            mAddProgress = 1f
        }
        invalidate()
    }
}

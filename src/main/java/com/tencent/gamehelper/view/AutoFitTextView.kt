/*
 * Shrinks the text size until the text fits the view's width across its allowed lines. A copy of
 * the view's paint measures candidate sizes. Each pass starts from the size captured at
 * construction and steps down by a fixed pixel amount until the text fits or the minimum is
 * reached. Fitting runs again when the width changes and when the text changes.
 */
package com.tencent.gamehelper.view

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.core.R

class AutoFitTextView : AppCompatTextView {
    /**
     * Starting size for every fit, captured once in init, so repeated fits restart from the
     * original size instead of compounding earlier reductions.
     */
    private var mCurSize = 0f
    private val mTextPaint = TextPaint()
    private var mAutoMinSize = 0
    private var mAutoDis = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AutoFitTextView)
        mAutoMinSize = array.getDimensionPixelOffset(R.styleable.AutoFitTextView_minAutoSize, 0)
        mAutoDis = array.getDimensionPixelOffset(R.styleable.AutoFitTextView_minAutoDis, 0)
        // An absent or zero step defaults to 1dp. The minimum size has no default, so fitting
        // stays off until it is set by attribute or setAutoSize.
        if (mAutoDis == 0) mAutoDis = DeviceUtils.dp2px(
            context,
            1.0f
        )
        array.recycle()
        init()
    }

    private fun init() {
        mTextPaint.set(this.paint)
        mCurSize = this.textSize
    }

    private fun refitText(content: String) {
        if (this.width <= 0) return
        if (mAutoMinSize <= 0 || mAutoDis <= 0) return
        if (content.isEmpty()) return
        var maxLines = 1
        if (this.maxLines > 1) {
            maxLines = this.maxLines
        }
        val fitWidth = this.width - this.paddingLeft - this.paddingRight
        var targetSize = mCurSize
        mTextPaint.textSize = targetSize
        // The one-line text width is compared with width times line count. For example, 600px of
        // text in a 200px-wide box with maxLines 2 needs shrinking, since 600 > 400.
        while (mTextPaint.measureText(content) - fitWidth * maxLines > 0) {
            targetSize -= mAutoDis.toFloat()
            // Reaching the minimum ends the loop even if the text still overflows.
            if (targetSize <= mAutoMinSize) {
                targetSize = mAutoMinSize.toFloat()
                break
            }
            mTextPaint.textSize = targetSize
        }
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Text set before layout is fitted once the width is known.
        if (w != oldw) refitText(text.toString())
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        refitText(text.toString())
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }

    fun setAutoSize(
        minSize: Int, minDis: Int
    ) {
        mAutoMinSize = minSize
        mAutoDis = minDis
    }
}

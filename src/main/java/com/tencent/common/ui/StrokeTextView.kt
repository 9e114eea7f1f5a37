/*
 * Draws outlined text by keeping a second TextView that is never added to a parent. That helper's
 * paint is set to stroke, and it is painted underneath this view's normal fill text. The helper is
 * kept in step on every pass. onMeasure copies the text into it and measures it with the same
 * specs, onLayout gives it the same bounds, and onDraw draws it first. When the text contains
 * digits, each run of digits in the helper gets the stroke colour through a span, plus
 * strokeTypeface when one is set.
 */
package com.tencent.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.gamehelper.core.R
import java.util.regex.Matcher
import java.util.regex.Pattern

class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private var strokeColor: Int = 0
    private var strokeWidth: Float = 0f
    private var typeface: Typeface? = null
    private var strokeTypeface: Typeface? = null

    // 辅助 TextView（用于绘制描边文字）
    private val strokeView: TextView

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
        val numColor = typedArray.getColor(
            R.styleable.StrokeTextView_stv_strokeNumColor,
            textColors.defaultColor
        )
        strokeColor = typedArray.getColor(
            R.styleable.StrokeTextView_stv_strokeColor,
            0xFFFFFF
        )

        strokeWidth = typedArray.getDimension(
            R.styleable.StrokeTextView_stv_strokeWidth,
            1f
        )

        // Built from the same attrs and style, so it starts with the same text size, font and
        // padding as this view.
        strokeView = TextView(context, attrs, defStyle)

        typedArray.recycle()
        // Runs after strokeView exists and the stroke fields have been read, because init applies
        // those fields to strokeView's paint.
        init()
    }

    fun setContent(content: String) {
        strokeView.text = content
        text = content
    }

    fun setNumColor(color: Int) {}

    /**
     * The new colour and width reach strokeView's paint only when init runs again. The colour does
     * reach the digit spans on the next measure, because applyStrokeSpans reads the field.
     */
    fun setStrokeColor(color: Int) {
        strokeColor = color
    }

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
    }

    fun init() {
        // 配置 strokeView 的画笔
        strokeView.paint.apply {
            this.strokeWidth = this@StrokeTextView.strokeWidth
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        // 设置描边颜色
        strokeView.setTextColor(strokeColor)
        strokeView.gravity = gravity
        typeface?.let {
            strokeView.typeface = it
        }

        applyStrokeSpans()
    }

    private fun applyStrokeSpans() {
        val text = this.text
        // Without digits, strokeView gets the plain text with no spans.
        if (TextUtils.isEmpty(text) || !containsDigit(text.toString())) {
            strokeView.text = text
            return
        }
        val ssb = SpannableString(text)

        // With "Lv12 x3", digit spans cover [2,4) and [6,7).
        val numberRanges = findDigitRanges(text.toString())
        numberRanges.forEach { (start, end) ->
            strokeTypeface?.let {
                ssb.setSpan(
                    StrokeTypefaceSpan(it),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
            // end of the digit run.
            ssb.setSpan(
                ForegroundColorSpan(strokeColor),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        strokeView.text = ssb
    }


    /**
     * Passes an empty family name and overrides both state hooks, so the given Typeface object
     * itself is applied when measuring and when drawing.
     */
    class StrokeTypefaceSpan(private val typeface: Typeface) : TypefaceSpan("") {
        override fun updateDrawState(textPaint: TextPaint) {
            applyTypeface(textPaint, typeface)
        }

        override fun updateMeasureState(paint: TextPaint) {
            applyTypeface(paint, typeface)
        }

        private fun applyTypeface(paint: Paint, typeface: Typeface?) {
            if (typeface == null) return

            val oldStyle = paint.typeface?.style ?: 0
            // Style bits the old typeface had but the new one lacks are faked. For example, old
            // BOLD_ITALIC (3) and new BOLD (1) give 3 and not 1 = 2, so only the italic skew of
            // -0.25 is added.
            val fakeStyle = oldStyle and (typeface.style.inv())

            if ((fakeStyle and Typeface.BOLD) != 0) {
                paint.isFakeBoldText = true
            }
            if ((fakeStyle and Typeface.ITALIC) != 0) {
                paint.textSkewX = -0.25f
            }

            paint.typeface = typeface
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is drawn first so that the fill drawn by super lies on top and covers the
        // inner half of the outline.
        strokeView.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        strokeView.layout(left, top, right, bottom)
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Rebuilding the spans on every measure picks up text set through setText, which does not
        // otherwise reach strokeView; postInvalidate then queues a redraw with the updated helper.
        applyStrokeSpans()
        postInvalidate()
        // 同步测量 strokeView
        strokeView.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        strokeView.layoutParams = params
    }

    companion object StrokeTextUtils {
        /**
         * 查找字符串中数字区间
         */
        private fun findDigitRanges(s: String): HashMap<Int, Int> {
            val hashMap = HashMap<Int, Int>()
            val pattern: Pattern = Pattern.compile("\\d+")
            val matcher: Matcher = pattern.matcher(s)

            //匹配的起始索引
            var start: Int
            //匹配的结束索引
            var end: Int

            while (matcher.find()) {
                val match = matcher.group(0)
                start = matcher.start()
                end = start + match.length
                hashMap[start] = end
            }
            return hashMap
        }


        /**
         * 判断字符串中是否包含数字
         */
        fun containsDigit(s: String): Boolean {
            // matches() must fit the whole string, hence the .* on both sides of the digit run.
            val pattern: Pattern = Pattern.compile(".*\\d+.*")
            val matcher: Matcher = pattern.matcher(s)
            return matcher.matches()
        }
    }

}

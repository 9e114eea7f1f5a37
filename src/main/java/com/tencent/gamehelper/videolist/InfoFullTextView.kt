/*
 * Shows spanned text cut to a set number of lines, ending in a tappable ellipsis, in a folded or
 * an unfolded state. A caller supplies the width through setContentWidth, or lets onLayout record
 * it, and then passes content to setFoldContent. That method measures the content with a
 * StaticLayout and, when it is too long, cuts it after mAutoShowFullLines lines with the blue
 * ellipsis while folded, or after maxLines lines with the white one while unfolded. Tapping either
 * ellipsis, or a topic span cut off by the fold, calls onFullTouch. onFullTouch only flips isFold
 * and reports the new state, so the text changes only when setFoldContent is called again.
 */
package com.tencent.gamehelper.videolist

import android.content.Context
import android.content.res.TypedArray
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.moment.common.FoldTextSpan
import com.tencent.gamehelper.videolist.span.InfoTopicTouchSpan

class InfoFullTextView : AppCompatTextView {
    /**
     * 内容宽度
     */
    private var mContentWidth = 0

    /**
     * 默认显示全部的行数
     */
    private var mAutoShowFullLines = 2

    private var mEllipsisListener: OnEllipsisClickListener? = null


    /**
     * Starts folded, and only onFullTouch changes it; setFoldContent reads it to choose which line
     * limit and which ellipsis to use.
     */
    private var isFold = true
    /**
     * 收缩时的省略号
     */
    private var mEllipsis = SpannableStringBuilder("...")

    /**
     * 非收缩时省略号
     */
    private var mNotFoldEllipsis = SpannableStringBuilder("...")

    /**
     * 原始文本内容
     */
    private var originalContent: CharSequence = ""

    constructor(context: Context): super(context) {
        init()
    }

    /**
     * Reads show_full_line from XML, with 2 as the default, before init builds the ellipsis spans.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoFullTextView)
        mAutoShowFullLines = array.getInteger(R.styleable.InfoFullTextView_show_full_line, 2)
        array.recycle()
        init()
    }

    /**
     * Finds the spans whose end lies past the point where the ellipsis starts in finalText,
     * meaning spans the cut removed or split. It gives each such InfoTopicTouchSpan a listener
     * that expands the text while folded and otherwise lets the touch pass.
     */
    private fun changeSpanFunction(originalContent: SpannableStringBuilder,finalText: SpannableStringBuilder) {
        for (span in originalContent.getSpans(0, originalContent.length, Any::class.java)) {
            if (originalContent.getSpanEnd(span) > finalText.length - mEllipsis.length) {
                if(span is InfoTopicTouchSpan) {
                    span.setListener(object : InfoTopicTouchSpan.OnInnerTouchListener {
                        override fun onInnerTouch(): Boolean {
                            if (isFold) {
                                onFullTouch()
                                return true
                            }
                            return false
                        }
                    })
                }
            }
        }
    }

    /**
     * Attaches a FoldTextSpan over the whole of each ellipsis, blue for the folded one and
     * White_A85 for the unfolded one; both toggle the fold state when tapped.
     */
    private fun init() {
        run {
            val span = FoldTextSpan()
            span.setColor(resources.getColor(R.color.CgBlue_600))
            span.setClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    onFullTouch()
                }

            })
            mEllipsis.setSpan(span, 0, mEllipsis.length, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        run {
            val span = FoldTextSpan()
            span.setColor(resources.getColor(R.color.White_A85))
            span.setClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    onFullTouch()
                }

            })
            mNotFoldEllipsis.setSpan(span, 0, mNotFoldEllipsis.length, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
        }

    }

    /**
     * 在第 maxline 行截断文本并添加省略号
     */
    private fun insertEllipsis(maxline: Int, ellipsis: SpannableStringBuilder, staticLayout: StaticLayout,finalText: SpannableStringBuilder) {
        // Works on line maxline - 1, which is the last line kept; the caller only calls this when
        // the layout has more than maxline lines.
        var lineStart = staticLayout.getLineStart(maxline - 1)
        val lineEnd = staticLayout.getLineEnd(maxline - 1)

        val ellipsisCount = ellipsis.length
        val paint = paint

        val lastLineWidth = staticLayout.getLineWidth(maxline - 1)
        val ellipsisWidth = paint.measureText(ellipsis, 0, ellipsis.length)

        // Trims the tail only when the last line has more characters than the ellipsis and is at
        // least as wide as it; otherwise the whole last line is dropped and replaced by the
        // ellipsis.
        if (lineEnd - lineStart > ellipsisCount) {
            if (lastLineWidth >= ellipsisWidth) {
                var i = 1
                // Grows i until the last i characters are wider than the ellipsis. For example,
                // with 5px characters and a 12px ellipsis: i=1 gives 5, i=2 gives 10, i=3 gives
                // 15, which is wider, so the loop stops and 3 characters are removed.
                while (lineEnd - i > 0) {
                    val lastLineStr = paint.measureText(finalText, lineEnd - i, lineEnd)
                    if (lastLineStr <= ellipsisWidth)
                        i++
                    else
                        break
                }
                lineStart = lineEnd - i
            }
        }
        // Everything from the cut point to the end is removed, including all lines after maxline,
        // and the ellipsis is appended in their place.
        finalText.delete(lineStart, finalText.length)
        finalText.append(ellipsis)
    }


    /**
     * Only flips the state and notifies the listener; the caller must call setFoldContent again to
     * redraw the text.
     */
    fun onFullTouch(){
        isFold = !isFold
        mEllipsisListener?.onEllipsisClick(isFold)
    }
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Keeps the latest laid-out width so that later setFoldContent calls can measure with it.
        mContentWidth = right - left
    }

    fun setContentWidth(w: Int) {
        mContentWidth = w
    }

    fun setEllipsisListener(l: OnEllipsisClickListener) {
        mEllipsisListener = l
    }

    /**
     * Nothing is set when the guards fail, so the view keeps its previous text.
     */
    fun setFoldContent(content: SpannableStringBuilder) {
        if (mAutoShowFullLines <= 0) return
        if (content.isEmpty()) return
        // Returns when maxLines, taken as at least 1, is smaller than the folded line count; for
        // example, maxLines 1 with mAutoShowFullLines 2 returns.
        if ((if (maxLines > 1) maxLines else 1) < mAutoShowFullLines) return
        val finalText = SpannableStringBuilder(content)
        // Measures the untouched content at mContentWidth, so the width must already be set;
        // finalText is a separate copy that is edited while the layout keeps its line offsets.
        val staticLayout = StaticLayout(content, paint, mContentWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f,true)
        val lineCount = staticLayout.lineCount
        if(isFold) {
            // 收起状态：超过 mAutoShowFullLines 行时截断
            if (lineCount > mAutoShowFullLines) {
                insertEllipsis(mAutoShowFullLines, mEllipsis, staticLayout,finalText)
                // Runs after the cut so that it can compare span ends against the shortened
                // finalText length.
                changeSpanFunction(content,finalText)
            }
        } else {
            // 展开状态：超过 maxLines 行时截断
            if (lineCount > maxLines) {
                insertEllipsis(maxLines, mNotFoldEllipsis, staticLayout,finalText)
            }
        }
        //将SpannableStringBuilder对象设置给TextView
        setText(finalText)
    }

    override fun setText(text: CharSequence, type: TextView.BufferType) {
        // Keeps a copy of every text set on the view, including the one set by setFoldContent.
        originalContent = text
        super.setText(text, type)
    }

    interface OnEllipsisClickListener {
        fun onEllipsisClick(isFold: Boolean)
    }
}

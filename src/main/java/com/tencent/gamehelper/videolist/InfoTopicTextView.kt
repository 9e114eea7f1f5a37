/*
 * Shows a feed item's title followed by one "#title" entry per topic, each under its own touch
 * span, folded to two lines at first. setFoldContent resets the view to folded, reloads the topic
 * list, picks the text color and rebuilds the spanned text. Taps reach the spans through a touch
 * listener that finds the touched character offset. Tapping the title, or tapping a topic while
 * the folded last line is ellipsized, calls onFullTouch. onFullTouch flips isFold, notifies the
 * listener and, when there are topics, switches maxLines between 2 and 3.
 */
package com.tencent.gamehelper.videolist

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.tencent.gamehelper.model.InfoTopicBean
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.module_infofeeds.R
import com.tencent.gamehelper.videolist.span.InfoTitleTouchSpan
import com.tencent.gamehelper.videolist.span.InfoTopicTouchSpan

class InfoTopicTextView : TextView {
    private var isFold = true
    private var mEllipsisListener: OnEllipsisClickListener? = null

    /**
     * Holds the current item's topics; onFullTouch reads it to decide whether the line limit
     * should change.
     */
    private val topics = mutableListOf<InfoTopicBean>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Only SpannedString text is handled, and only for DOWN and UP events. Any other case returns
     * false so that normal TextView touch handling continues.
     */
    init {
        // 点击位置落在 ClickableSpan 上时由其处理
        setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val widget = v as TextView
                val text = widget.text
                if (text is SpannedString && event != null) {
                    val action = event.action
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                        var x = event.x.toInt()
                        var y = event.y.toInt()
                        // Converts view coordinates to layout coordinates: padding is removed and
                        // scroll is added, so that the line and offset lookups match the drawn
                        // text.
                        x -= widget.totalPaddingLeft
                        y -= widget.totalPaddingTop
                        x += widget.scrollX
                        y += widget.scrollY
                        val layout: Layout = widget.layout
                        val line = layout.getLineForVertical(y)
                        val off = layout.getOffsetForHorizontal(line, x.toFloat())
                        val link: Array<ClickableSpan> = text.getSpans(off, off, ClickableSpan::class.java)
                        // DOWN is consumed over a span so that the following UP comes back to this
                        // listener; the click fires only on UP, and only the first span at that
                        // offset gets it.
                        if (link.isNotEmpty()) {
                            if (action == MotionEvent.ACTION_UP) {
                                link[0].onClick(widget)
                            }
                            return true
                        }
                    }
                }
                return false
            }
        })
    }

    private fun onFullTouch() {
        isFold = !isFold
        mEllipsisListener?.onEllipsisClick(isFold)
        // Items without topics keep their current maxLines; items with topics show 2 lines when
        // folded and 3 when unfolded.
        if (topics.isNotEmpty()) {
            if (isFold) {
                maxLines = 2
            } else {
                maxLines = 3
            }
        }
    }


    fun isFold(): Boolean {
        return isFold
    }

    fun setEllipsisListener(l: OnEllipsisClickListener) {
        mEllipsisListener = l
    }

    /**
     * Each call starts folded at 2 lines, whatever state the previous item left behind.
     */
    fun setFoldContent(informationBean: InformationBean) {
        isFold = true
        if (maxLines != 2) {
            maxLines = 2
        }
        topics.clear()
        topics.addAll(informationBean.sTopicInfo)
        if (topics.isEmpty()) {
            this.setTextColor(resources.getColor(R.color.White_A85))
        } else {
            this.setTextColor(resources.getColor(R.color.CgBlue_600))
        }
        val realText = SpannableStringBuilder("")
        //标题
        if (!TextUtils.isEmpty(informationBean.f_title)) {
            realText.append(informationBean.f_title)
        }
        val infoTitleTouchSpan = InfoTitleTouchSpan(context)
        infoTitleTouchSpan.setClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onFullTouch()
            }
        })
        // Covers only the title, since no topics have been appended yet; with an empty title the
        // span has length 0.
        realText.setSpan(
            infoTitleTouchSpan,
            0,
            realText.length,
            SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE
        )
        //话题
        topics.forEach {
            val span = InfoTopicTouchSpan(context, it, informationBean)
            span.setListener(object : InfoTopicTouchSpan.OnInnerTouchListener {
                override fun onInnerTouch(): Boolean {
                    // Expands only while folded and only when the last visible line has ellipsized
                    // characters; otherwise returns false and leaves the tap to the span itself.
                    if (isFold() && layout != null) {
                        if (layout.getEllipsisCount(lineCount - 1) > 0) {
                            onFullTouch()
                            return true
                        }
                    }
                    return false
                }
            })
            val text = "#${it.title}"
            realText.append(text)
            // Covers just the appended entry; for example, title "Hi" followed by "#a" gives a
            // span from 2 to 4.
            realText.setSpan(
                span,
                realText.length - text.length,
                realText.length,
                SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        setText(realText)
    }

    interface OnEllipsisClickListener {
        fun onEllipsisClick(isFold: Boolean)
    }
}

/*
 * A click span for title text: a click runs the base TouchSpan handling, then an optional
 * forwarded listener, and the text draws in White_A85 with no underline.
 */
package com.tencent.gamehelper.videolist.span

import android.content.Context
import android.text.TextPaint
import android.view.View

import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.moment.common.TouchSpan

class InfoTitleTouchSpan(val context: Context) : TouchSpan() {

    private var clickListener: View.OnClickListener? = null

    override fun onClick(view: View) {
        // Base handling always runs first; with no listener set, the click ends there.
        super.onClick(view)
        clickListener?.onClick(view)
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = context.resources.getColor(R.color.White_A85)
        ds.isUnderlineText = false
    }

}

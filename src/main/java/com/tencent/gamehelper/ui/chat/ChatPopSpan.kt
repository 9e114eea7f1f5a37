/*
 * Draws a chat text span as an un-underlined link and opens a ChatActionPopWindow for copyContent,
 * shown on popContainer, when the span is clicked. setPressed stores the touch state, and
 * updateDrawState reads it on the next draw to pick the background.
 */
package com.tencent.gamehelper.ui.chat

import android.content.Context
import android.text.TextPaint
import android.view.View

import androidx.core.content.ContextCompat

import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.chat.widget.ChatActionPopWindow
import com.tencent.gamehelper.ui.moment.common.TouchSpan

class ChatPopSpan(val context: Context,private val copyContent:String,private val popContainer:View): TouchSpan() {
    /**
     * Resolved once in init, because the link colour does not depend on the pressed state.
     */
    private val mColor: Int
    private var mIsPressed = false
    override fun onClick(widget: View) {
        val popup = ChatActionPopWindow(context, copyContent)
        popup.show(popContainer)
    }

    override fun setPressed(isSelected: Boolean) {
        mIsPressed = isSelected
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = mColor
        ds.isUnderlineText = false
        // Pressed gives a highlight background; otherwise it is transparent, so releasing clears
        // the highlight on the next draw.
        ds.bgColor = if (mIsPressed) {
            ContextCompat.getColor(context, R.color.info_item_pressed)
        } else {
            ContextCompat.getColor(context, R.color.Transparent)
        }
    }

    /**
     * Assigns the val mColor, which has no initializer, before any drawing can read it.
     */
    init {
        mColor = ContextCompat.getColor(context, R.color.CgLink_600)
    }
}

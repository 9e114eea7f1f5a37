/*
 * Builds a small popup tip from a layout and shows it centered above a given anchor view. The
 * window is created once in init, and show measures the content first so the offsets can be worked
 * out before display.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.tencent.gamehelper.R

class IncomeTipWindow(val context: Context) {

    lateinit var mPopupWindow:PopupWindow

    init {
        val popView = LayoutInflater.from(context).inflate(R.layout.pop_tgl_income_tip_layout, null)
        mPopupWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true)
        mPopupWindow.isTouchable = true
        mPopupWindow.isOutsideTouchable = true
        // A transparent background, together with a focusable, outside-touchable window, lets a
        // tap outside the tip close it.
        mPopupWindow.setBackgroundDrawable(ColorDrawable(0))

    }

    fun show(view: View){

        var popViewContent = mPopupWindow.contentView
        // Measuring with unspecified specs gives the content its natural size before it is
        // attached, so measuredWidth and measuredHeight are set for the offsets below.
        popViewContent.measure(
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ), View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )
        // Show the tip centered horizontally above the anchor view
        val dropHeight = view.height + popViewContent.measuredHeight

        // Example: an anchor 200x40 and a tip 120x60 give an x offset of 40 and a y offset of
        // -100, which moves the tip from below the anchor to end at its top.
        mPopupWindow.showAsDropDown(view, (view.width - popViewContent.measuredWidth) / 2, -dropHeight)


    }

}

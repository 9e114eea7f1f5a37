/*
 * Shows a small bubble with a scheduled publish time, formatted as year-month-day and
 * hours:minutes and followed by a label. The popup window and its text are built once, when the
 * object is constructed from context and time. time is a millisecond value passed to
 * DateFormat.format. show places the bubble above the given anchor view and can be called again on
 * the same window.
 */
package com.tencent.gamehelper.ui.moment2.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import java.text.DateFormat
import java.text.SimpleDateFormat

/***
 *  定时发布气泡
 */
class TimedSendingPopWindow(val context: Context, val time: Long) {

    /**
     * This initializer calls buildPopWindow, which reads the companion's dateFormat. The companion
     * is initialized when the class loads, before any instance exists.
     */
    private val mPopupWindow: PopupWindow = buildPopWindow()

    private fun buildPopWindow(): PopupWindow {
        val result = PopupWindow(WRAP_CONTENT, WRAP_CONTENT)
        // A focusable, outside-touchable window with a background drawable is dismissed by a touch
        // outside it.
        result.isFocusable = true
        result.isTouchable = true
        result.isOutsideTouchable = true
        result.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rootView = LayoutInflater.from(context).inflate(R.layout.timed_sending_pop_window, null)
        result.contentView = rootView
        val tvTimed: TextView = rootView.findViewById(R.id.tv_timed)
        val string: String = dateFormat.format(time) + "定时发布"
        tvTimed.text = string
        return result
    }

    fun show(view: View){
        val offsetX = 0
        // showAsDropDown normally places the popup below the anchor. Shifting it up by the
        // anchor's height plus 28dp moves it above the anchor. For example, with a 40px anchor at
        // density 3, the offset is -40 - 84 = -124px.
        val offsetY = -view.height + -DeviceUtils.dp2px(context, 28f)
        mPopupWindow.showAsDropDown(view, offsetX, offsetY)
    }

    companion object {

        /**
         * One formatter is shared by every instance and uses the default locale and time zone.
         */
        private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    }
}

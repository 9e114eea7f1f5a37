/*
 * Hosts a PermissionRationaleView in a transparent-styled dialog. The window spans the display
 * width and is anchored to the top edge, with the card placed just below the status bar.
 * updateView forwards text into the embedded view.
 */
package com.tencent.gamehelper.permission

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.tencent.gamehelper.base.foundationutil.StatusBarUtils
import com.tencent.gamehelper.core.R

class PermissionRationaleDialog(context: Context) : Dialog(context, R.style.transprarent_dialog) {

    private val rationaleView: PermissionRationaleView

    init {
        val rootView = FrameLayout(context)
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rationaleView = PermissionRationaleView(context)
        var lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        lp.rightMargin = context.resources.getDimension(R.dimen.d0).toInt()
        lp.leftMargin = context.resources.getDimension(R.dimen.d0).toInt()
        // Offsets the card by the status-bar height so the bar does not cover it.
        lp.topMargin = StatusBarUtils.getStatusBarHeight(context).toInt()
        rootView.addView(rationaleView, lp)
        setContentView(rootView)
        val window = window
        val params = window?.attributes
        // Sets the width in pixels and TOP gravity, then reassigns the attributes, because edits
        // to the copied params take effect only through that assignment.
        params?.width = context.resources.displayMetrics.widthPixels
        params?.gravity = Gravity.TOP
        window?.attributes = params
    }

    fun updateView(title : String, content : String) {
        // The title is the permission name inserted into a fixed heading; content is shown
        // unchanged.
        rationaleView.updateView(String.format("和平营地申请获取%s权限", title), content)
    }
}

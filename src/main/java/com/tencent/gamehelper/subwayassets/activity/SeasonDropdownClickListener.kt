/*
 * Closes the season bottom dialog on any click of the view it is attached to.
 */
package com.tencent.gamehelper.subwayassets.activity

import android.view.View
import com.tencent.common.ui.component.BottomDialog

/*
 * @Description：赛季下拉框的弹窗监听
 */
class SeasonDropdownClickListener(private val dialog: BottomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}

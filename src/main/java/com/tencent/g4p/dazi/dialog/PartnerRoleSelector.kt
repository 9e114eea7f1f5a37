/*
 * Extends the shared role selector so that picking a role for partner finding first passes a
 * permission check and can then require confirmation. Depending on needConfirm, the parent's
 * selection handling runs either at once or only from the confirm button of a two-button dialog.
 */
package com.tencent.g4p.dazi.dialog

import android.content.Context
import android.view.View
import android.widget.AdapterView
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.g4p.minepage.component.RoleSelector
import com.tencent.gamehelper.manager.LevelAuthorityManager

/**
 * 找搭子角色选择器，可在切换前弹窗确认
 */
class PartnerRoleSelector(val needConfirm: Boolean, context: Context) : RoleSelector(context) {


    override fun onSelectorItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = mRoleList[position]
        // 检查权限
        if (!LevelAuthorityManager.getInstance().checkAuth("PARTNER_CREATE", item, true)) return
        if (needConfirm) {
            // 切换前弹窗确认
            val dialog = CommonCenterDialog.CenterDialogBuilder(context).run {
                setCancelable2(false)
                setOutDismiss(false)
                setTitle("确认切换匹配角色？")
                setDesc("您的交友卡中将展示切换后角色的游戏信息，且24小时内推荐用户与您的匹配度可能有所降低。")
                setBtnConfig(DoubleButtonConfig("取消",
                                                "确定",
                                                CancelClickListener,
                                                View.OnClickListener {
                                                    // Calls the parent's handler with the original click
                                                    // arguments, so confirming behaves exactly like an
                                                    // unconfirmed click.
                                                    super@PartnerRoleSelector.onSelectorItemClick(parent,
                                                                                                  view,
                                                                                                  position,
                                                                                                  id)
                                                }))
                // run returns the builder itself, and show2 is then called on that builder.
                this
            }
            dialog.show2()
        } else {
            super.onSelectorItemClick(parent, view, position, id)
        }
    }


    /**
     * Does nothing, so cancelling leaves the selected role unchanged.
     */
    private object CancelClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

}

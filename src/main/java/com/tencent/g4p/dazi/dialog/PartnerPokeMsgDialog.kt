/*
 * Shows a full-screen dialog for a partner request, pairing the requester's avatar with the
 * current user's avatar. The caller constructs it, passes the request to setData, which stores it
 * and fills both avatars, and then shows it. Cancel just closes the dialog. Open uses the stored
 * request to launch the card detail screen in the other-request mode and logs a report with the
 * requester's data.
 */
package com.tencent.g4p.dazi.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.activity.PartnerCardDetailActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.AppContact
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import java.util.HashMap
import android.widget.TextView

class PartnerPokeMsgDialog(val mContext: Context) : Dialog(mContext, R.style.transprarent_dialog) {

    /**
     * 获取到的数据，需要保存下来
     */
    private var mData: PartnerData.MatchUserRequestInfo? = null

    init {
        setContentView(R.layout.dialog_partner_poke_msg)
        val lp: WindowManager.LayoutParams = window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = lp

        // 按钮
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_open)!!.setOnClickListener {
            openPartnerCard()
        }
    }

    /**
     * 打开交友卡片
     */
    private fun openPartnerCard() {
        // A fast repeat click or missing data skips both the launch and the report, but the dialog
        // is still dismissed below.
        if (!ThrottledClickListener.isFastClick()) {
            val postAction = mData
            postAction?.let {
                val cardId = postAction.matchCardId
                PartnerCardDetailActivity.startWithDetail(
                    mContext,
                    cardId,
                    postAction.applyId,
                    PartnerCardDetailActivity.modeOtherRequest
                )
                // 数据上报
                val params = HashMap<String, String>()
                params["type"] = "1"
                params["ext1"] = "2"
                params["ext2"] = "15"
                // ext3, ext5 and ext6 describe the requesting user, not the current one.
                params["ext3"] = postAction.matchGender.toString() // 被操作用户的性别
                params["ext5"] = postAction.matchCardId
                params["ext6"] = postAction.userId.toString()
                DataReportManager.reportModuleLogData(106048, 200551, 2, 6, 33, params)
            }
        }
        dismiss()
    }

    /**
     * 外部传入数据
     */
    fun setData(data: PartnerData.MatchUserRequestInfo) {
        mData = data
        // 头像
        val aimInfo = PartnerData.createItem(data)
        // 自己的图像
        val selfInfo = AppContact.createMyselfItem()
        // 0 lets the current user's sex icon show on their avatar.
        selfInfo.hideSex = 0 // 不要隐藏性别图标

        // 更新用户信息到视图
        avatar_1!!.updateView(context, aimInfo)
        avatar_2!!.updateView(context, selfInfo)
    }

    /**
     * Property initialisers run after the init block above, so the content view is already set
     * when these lookups happen.
     */
    private val avatar_1 = findViewById<ComAvatarViewGroup>(R.id.avatar_1)
    private val avatar_2 = findViewById<ComAvatarViewGroup>(R.id.avatar_2)
}

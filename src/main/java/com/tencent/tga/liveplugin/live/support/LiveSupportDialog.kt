/*
 * Bottom dialog that hosts a LiveSupportView and fills it from four LiveSupportController requests
 * before showing itself. reqData sends the teams, gift config, backpack and balance requests. Each
 * success or failure decrements a shared counter, and only when it reaches zero does it run the
 * caller's callback and then either show the dialog or toast the first error. support_view is
 * assigned only in initView; before that, calls on it are skipped by the safe calls. The companion
 * flag isOpen is set on show and cleared on dismiss.
 */
package com.tencent.tga.liveplugin.live.support

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.tencent.common.ui.component.BottomDialog
import com.tencent.gamehelper.tga.R
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.live.support.bean.BackpackGift
import com.tencent.tga.liveplugin.live.support.bean.GiftConf
import com.tencent.tga.liveplugin.live.support.bean.MultiClickShowBean
import com.tencent.tga.liveplugin.live.support.bean.SupportTeams
import com.tencent.tga.liveplugin.live.support.bean.SupportUserProfileValue
import com.tencent.tga.liveplugin.live.support.view.LiveSupportView
import com.tencent.tlog.b

class LiveSupportDialog : BottomDialog {

    private var support_view: LiveSupportView? = null
    private val TAG = "LiveSupportDialog"

    constructor(context: Context) : super(context, R.style.TranslucentNoTitleDialog) {
    }

    override fun dismiss() {
        super.dismiss()
        // isOpen lives in the companion object, so it is shared by all instances and reflects the
        // last dialog shown or dismissed.
        isOpen = false
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_live_support
    }

    override fun initView() {
        setCanceledOnTouchOutside(false)
        support_view = findViewById(R.id.support_view)
        support_view?.setHoldingDialog(this)

    }

    fun reqData(callback: () -> Unit) {
        // matchid falls back to an empty string when there is no running match; only roomid is
        // checked below.
        var matchid = RoomInfoManager.getCurrChannelInfo()?.running_match?.matchid ?: ""
        var roomid = RoomInfoManager.getCurrRoomId()
        if (TextUtils.isEmpty(roomid)) {
            b.a(TAG, "matchId or roomId is null")
            // Returning here sends no request, so the callback is never invoked.
            return
        }
        // 四个请求全部返回后再统一处理结果
        var index: Int = 4
        // result turns false on any failure and never turns back; errorTips keeps only the first
        // failure's message.
        var result = true
        var errorTips = ""
        val resultRunnable = Runnable {
            // This runs after every response. With three responses in, index is 1 and nothing
            // happens; the fourth brings it to 0.
            if (index != 0) return@Runnable
            callback.invoke()
            if (result) showDialog() else TGTToast.showToast(errorTips)
        }
        val reqFail = { error: String ->
            index--
            result = false
            if (TextUtils.isEmpty(errorTips))
                errorTips = error
            resultRunnable.run()
        }
        val reqSuccess = Runnable {
            index--
            resultRunnable.run()
        }
        LiveSupportController.getSupportTeams(matchid, roomid, reqSuccess, reqFail,
                {
                    support_view?.setSupportTeam(it.data.team_list, it.data.medal_cfg)
                })
        LiveSupportController.getGiftConf(reqSuccess, reqFail, { support_view?.setGifts(it.gift_list) })
        LiveSupportController.getBackpackConf(reqSuccess, reqFail, { support_view?.setBackpackGifts(it.gift_list) })
        LiveSupportController.getBalance(context, reqSuccess, reqFail, { support_view?.updateCoins() })
        // The wearing badge is applied directly and does not go through the counter.
        support_view?.updateWearingBadge(LiveSupportController.getWearingProfile())
    }

    fun setActionListener(listener: OnSupportActionListener) {
        support_view?.setActionListener(listener)
    }

    override fun showDialog() {
        super.showDialog()
        // The gift indicator is initialised on every show, after the base dialog is shown.
        support_view?.initGiftIndicator()
        isOpen = true
    }

    interface OnSupportActionListener {
        fun updateWearingProfile(value: SupportUserProfileValue?)
        fun onFirstSupportSuccess(bean: MultiClickShowBean)
    }

    override fun onClick(v: View?) {

    }

    companion object {
        /**
         * isOpen can be read without a reference to any dialog instance.
         */
        var isOpen = false
    }
}

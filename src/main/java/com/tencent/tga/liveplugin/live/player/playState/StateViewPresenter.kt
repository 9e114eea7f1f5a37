/*
 * Decides which countdown tip PlayerStateView shows. It uses the stored room info and the current
 * offerings and ticket times from UserInfoManger. An expiring-coupon tip takes priority over a
 * free-trial tip. When neither applies, the tip is hidden.
 */
package com.tencent.tga.liveplugin.live.player.playState

import android.view.View
import com.tencent.tga.liveplugin.base.mvp.BasePresenter
import com.tencent.tga.liveplugin.base.routerCenter.TGARouter
import com.tencent.tga.liveplugin.live.common.user.Offering
import com.tencent.tga.liveplugin.live.common.user.UserInfoManger
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.base.util.AppLogUtil

class StateViewPresenter : BasePresenter<PlayerStateView, StateViewModle>(), View.OnClickListener {
    private var roomInfo: RoomInfo? = null
    var isTeamAngleTipsVisible: Boolean = false
    var isFullScreen = false

    fun switchMode(isFullScreen: Boolean) {
        this.isFullScreen = isFullScreen
        getView().hideTeamAngelTips()
        updateTeamAngleTips(true)
    }

    fun updateRoomInfo(roomInfo: RoomInfo) {
        this.roomInfo = roomInfo
        updateTeamAngleTips(false)
    }

    fun updateTeamAngleTips(isCreateNewTips: Boolean) {
        if (isShowCouponExpiredIn5MinTips) {
            // With false, a tip that is already visible is left alone. This lets updateRoomInfo
            // keep a running countdown.
            if (isCreateNewTips || !isTeamAngleTipsVisible) {
                // Converts milliseconds to whole seconds. For example, 299500 gives 299, and
                // anything under 1000 gives 0, which the view ignores.
                val leftTimeSecond = (UserInfoManger.mTicketInfo.couponExpiredLeftTime / 1000).toInt()
                getView().showTeamAngelTips(false, leftTimeSecond)
            }
        } else if (!UserInfoManger.isOffering(Offering.MAIN_COUPON) && isShowFreeTrialTips) {
            if (isCreateNewTips || !isTeamAngleTipsVisible) {
                val leftTimeSecond = (UserInfoManger.mTicketInfo.getFreeTrialExpiredLeftTime() / 1000).toInt()
                getView().showTeamAngelTips(true, leftTimeSecond)
            }
        } else {
            getView().hideTeamAngelTips()
        }
    }

    private val isShowFreeTrialTips: Boolean
        get() = isNoFreeNoVIP && UserInfoManger.isOffering(Offering.FREE_TRIAL)

    private val isShowCouponExpiredIn5MinTips: Boolean
        get() = isNoFreeNoVIP && isCouponExpiredIn5Min

    private val isNoFreeNoVIP: Boolean
        get() = roomInfo != null && roomInfo!!.is_free == 0 && !UserInfoManger.isOffering(Offering.IS_MEMBER)
    private val isCouponExpiredIn5Min: Boolean
        get() = UserInfoManger.mTicketInfo.isCouponExpiredIn5Min

    override fun attach(v: PlayerStateView) {
        super.attach(v)
        AppLogUtil.d("TAG", "StateViewPresenter  attach")
        // Registers with the router and binds StateViewEvent to the view, so StateViewEvent calls
        // only take effect after attach.
        TGARouter.Companion.getInstance()!!.registerProvider(this)
        registeEvent(StateViewEvent::class.java, v)
    }

    override fun getModel(): StateViewModle {
        if (modle == null) {
            modle = StateViewModle()
        }
        return modle as StateViewModle
    }

    override fun onClick(v: View?) {
    }
}

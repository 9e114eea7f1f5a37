/*
 * Backs a tab that lists the current channel's online rooms and tracks which room is checked.
 * fetchData publishes the room list and the current room, then fetches the trial status from the
 * server into the shared UserInfoManger.mTicketInfo. onRoomChangeEvent marks the new room and may
 * start a free trial and request a period coupon. A granted coupon is shown through
 * uc.showDialogEvent, and the epoch date saved by that request feeds isInPeriod on later calls.
 */
package com.tencent.tga.liveplugin.live.teamangle.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.CommViewModel
import com.tencent.tga.liveplugin.base.aac.data.TGARepository
import com.tencent.tga.liveplugin.live.common.user.UserInfoManger
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.live.store.bean.ShopBuyInfoBean
import com.tencent.tga.liveplugin.live.teamangle.bean.EpochViewCoupon
import com.tencent.tga.liveplugin.live.teamangle.bean.TrialViewStatusResp
import com.tencent.tga.liveplugin.live.teamangle.model.TeamAngelModel
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

class TeamAngleTabViewModel(application: Application, val repository: TGARepository) :
    CommViewModel<TeamAngelModel>(application, repository) {
    var mTeamAngelTabInfoList: MutableLiveData<MutableList<RoomInfo>> =
        MutableLiveData<MutableList<RoomInfo>>()
    var checkedRoomInfo: MutableLiveData<RoomInfo> = MutableLiveData<RoomInfo>()

    fun fetchData() {
        val channelInfoList = mModel.fetchData()
        checkedRoomInfo.value = RoomInfoManager.getCurrentRoomInfo()
        mTeamAngelTabInfoList.value = channelInfoList
        getTrialViewStatus()
    }

    fun onRoomChangeEvent(roomInfo: RoomInfo) {
        checkedRoomInfo.value = roomInfo
        // The trial call runs first, then the coupon request; each checks the room itself, so any
        // room can be passed here.
        doViewTrial(roomInfo)
        doEpochViewCoupon(roomInfo)
    }

    // 在时段内进入战队视角房间时，首次请求领取观看券并弹窗展示
    private fun doEpochViewCoupon(roomInfo: RoomInfo) {
        if (RoomInfoManager.isTeamAngleRoom(roomInfo)) {
            if (isInPeriod()) {
                mModel.getFirstTicket().subscribe(object : CommonObserver<EpochViewCoupon>() {
                    override fun onSuccess(data: EpochViewCoupon) {
                        // Only a response with is_first_req equal to 1 and non-null
                        // view_coupon_data opens the dialog and stores epoch_date; any other
                        // response changes nothing.
                        if (data.is_first_req == 1 && data.view_coupon_data != null) {
                            var tickData: ShopBuyInfoBean.ItemConfig? = null
                            data.let {
                                tickData = ShopBuyInfoBean.ItemConfig().apply {
                                    // The picture is a local drawable, while the count, name and
                                    // description come from the server's coupon data.
                                    item_logo_res = R.drawable.tga_dialog_ticket_main

                                    num = it.view_coupon_data!!.epoch_coupon_num
                                    item_name = it.view_coupon_data!!.coupon_epoch_name
                                    award_desc = it.view_coupon_data!!.coupon_discribe
                                }
                            }
                            uc.showDialogEvent.value = tickData
                            // Saving epoch_date here moves the threshold that isInPeriod compares
                            // against on the next room change.
                            LiveShareUitl.saveEpochDate(
                                mApplication.applicationContext,
                                data.epoch_date
                            )
                        }
                    }

                    override fun onError(errorCode: Int, errorMsg: String?) {

                    }

                })
            }
        }
    }

    // 免费试看房间且持有试看券时，开始试看
    private fun doViewTrial(roomInfo: RoomInfo) {
        if (roomInfo.isFreeTrial && UserInfoManger.mTicketInfo.hasFreeTrialTicket) {
            // 5分钟
            UserInfoManger.mTicketInfo.setFreeTrialExpiredTime(300000L)
            // The local trial state is set before the request is sent, and neither callback
            // changes it afterwards.
            UserInfoManger.mTicketInfo.setTrialStatus(0)
            mModel.doViewTrial().subscribe(object : CommonObserver<BaseResp<Any>>() {
                override fun onSuccess(t: BaseResp<Any>) {
                }

                override fun onError(errorCode: Int, errorMsg: String?) {

                }
            })
        }
    }

    private fun getTrialViewStatus() {
        mModel.getTrialViewStatus().subscribe(object : CommonObserver<TrialViewStatusResp>() {
            override fun onError(errorCode: Int, errorMsg: String?) {

            }

            override fun onSuccess(t: TrialViewStatusResp) {
                // Copies the server's trial status and coupon TTL into the same shared ticket info
                // that doViewTrial reads and writes.
                UserInfoManger.mTicketInfo.setTrialStatus(t.trial_status)
                UserInfoManger.mTicketInfo.setCouponTtl(t.coupon_ttl)
            }

        })
    }

    /**
     * Returns true only when the current time is strictly past the stored epoch date in
     * milliseconds: with a stored 5000, a clock of 5000 gives 0 and false, while 5001 gives true.
     */
    private fun isInPeriod(): Boolean {
        val epochDate = LiveShareUitl.getEpochDate(mApplication.applicationContext)
        val currentTimeMillis = System.currentTimeMillis()
        return currentTimeMillis - epochDate > 0
    }
}

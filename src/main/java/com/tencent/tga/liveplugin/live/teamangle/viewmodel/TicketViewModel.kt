/*
 * Backs the ticket dialog that offers to spend a main-venue coupon to unlock all team views.
 * queryCouponCnt fetches the coupon count, and processData turns it into the dialog texts and the
 * hasCouponCut flag. confirm then branches on that flag: it either spends a coupon through
 * useCoupon or opens the daily task dialog. Before a successful query the flag is false, so
 * confirm takes the task-centre path. Pressing the icon shows a detail popup fed from the cached
 * response, and releasing it hides the popup.
 */
package com.tencent.tga.liveplugin.live.teamangle.viewmodel

import android.app.Application
import android.graphics.Color
import android.text.SpannableString
import android.util.Log
import android.view.MotionEvent

import androidx.lifecycle.MutableLiveData

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.tga.liveplugin.base.aac.CommViewModel
import com.tencent.tga.liveplugin.base.aac.SingleLiveEvent
import com.tencent.tga.liveplugin.base.aac.data.TGARepository
import com.tencent.tga.liveplugin.live.common.user.UserInfoManger
import com.tencent.tga.liveplugin.live.common.util.setSpanString
import com.tencent.tga.liveplugin.live.teamangle.TeamAngleTrack
import com.tencent.tga.liveplugin.live.teamangle.bean.CouponCntResp
import com.tencent.tga.liveplugin.live.teamangle.bean.UseCouponResp
import com.tencent.tga.liveplugin.live.teamangle.dialog.TicketDialog
import com.tencent.tga.liveplugin.live.teamangle.model.TicketModel
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver

class TicketViewModel(application: Application, val repository: TGARepository) :
    CommViewModel<TicketModel>(application, repository) {
    var contentText = MutableLiveData<String>()
    var contentBottomPart = MutableLiveData<String>()
    var tipsText = MutableLiveData<String>()
    var cutText = MutableLiveData<SpannableString>()//剩余5张主场券
    private var hasCouponCut = false//是否有主场券可用
    var rightBtnText = MutableLiveData<String>()
    var isOpenByTab = false//是否点击Tab呼出
    private var mCouponCntResp: CouponCntResp? = null
    /**
     * Carries the cached response to show the popup, or null to hide it.
     */
    var showDetailPopWindowEvent = SingleLiveEvent<CouponCntResp>()

    /**
     * Only the no-coupon branch sets rightBtnText, and only the coupon branch sets cutText.
     */
    private fun processData(couponCntResp: CouponCntResp) {
        mCouponCntResp = couponCntResp
        // A count of zero or less counts as no coupons.
        hasCouponCut = couponCntResp.view_coupon_cnt > 0
        if (hasCouponCut) {
            contentText.value = "是否消耗1张${couponCntResp.coupon_epoch_name}"
            tipsText.value = "您可在【功能中心】-【背包】查看主场券"
            val entireText = "剩余${couponCntResp.view_coupon_cnt}张主场券"
            // With 3 coupons the text reads "剩余3张主场券", and only "3张" is coloured.
            val spannableString = setSpanString(
                entireText,
                "${couponCntResp.view_coupon_cnt}张",
                Color.parseColor("#0f2128")
            )
            cutText.value = spannableString
            contentBottomPart.value = "解锁所有战队视角？使用后24小时内有效"
        } else {
            contentText.value = couponCntResp.coupon_epoch_name
            tipsText.value = "可前往【任务中心】完成每日任务，获取更多主场券"
            rightBtnText.value = "前往获取"
            contentBottomPart.value = "剩余：0张"
            // Reports that the get-more-coupons version of the dialog was shown.
            TeamAngleTrack.trackTeamAngleGetTicketDialogView()
        }
    }

    /**
     * On success it stores the returned ttl in the shared ticket info, tells the listener and
     * closes the dialog. On failure it only shows a toast, so the dialog stays open and the user
     * can retry.
     */
    private fun useCoupon(ticketDialogListener: TicketDialog.TicketDialogListener?) {
        Log.i(TAG, "useCoupon")
        mModel.useCoupon()
            .subscribe(object : CommonObserver<UseCouponResp>() {
                override fun onError(errorCode: Int, errorMsg: String?) {
                    errorMsg?.let { Log.e(TAG, it) }
                    postToast("解锁失败")
                }

                override fun onSuccess(useCouponResp: UseCouponResp) {
                    Log.i(TAG, "useCoupon onSuccess")
                    postToast("解锁成功")
                    TeamAngleTrack.resetTagReportedMarkList()
                    UserInfoManger.mTicketInfo.setCouponTtl(useCouponResp.coupon_ttl)
                    ticketDialogListener?.onUseTicketSuccess(useCouponResp.coupon_ttl)
                    uc.dismissDialogEvent.postValue(null)//关闭弹窗
                }
            })
    }

    fun confirm(ticketDialogListener: TicketDialog.TicketDialogListener?) {
        if (hasCouponCut) {
            useCoupon(ticketDialogListener)
            TeamAngleTrack.trackTeamAngleTicketDialogClick()
        } else {
            //跳转到任务中心
            LiveEventBus.get<Any>("daily_task_show_dialog").post(null)
            TeamAngleTrack.trackTeamAngleGetTicketDialogClick()
            uc.dismissDialogEvent.postValue(null)
        }
    }

    /**
     * Returning true consumes the gesture, so the matching UP or CANCEL event reaches this handler
     * and hides the popup. A press before the count query succeeds posts null.
     */
    fun onTouchIcon(event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                showDetailPopWindowEvent.postValue(mCouponCntResp)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                showDetailPopWindowEvent.postValue(null)
            }
        }
        return true
    }

    fun queryCouponCnt() {
        mModel.getViewCouponCnt().subscribe(
            object : CommonObserver<CouponCntResp>() {
                override fun onError(errorCode: Int, errorMsg: String?) {
                    // Falls back to a fixed literal when the server gives no message.
                    postToast(errorMsg ?: "errorMsg")
                }

                override fun onSuccess(couponCntResp: CouponCntResp) {
                    processData(couponCntResp)
                }
            }
        )
    }

    companion object {
        const val TAG = "TicketViewModel"
    }
}

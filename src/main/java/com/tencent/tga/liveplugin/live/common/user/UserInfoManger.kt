/*
 * Process-wide holder of one TicketInfo and one UserProfile, each created on first access.
 * isOffering maps each Offering to a flag from one of them, and release forwards release to both.
 */
package com.tencent.tga.liveplugin.live.common.user

import com.tencent.tga.liveplugin.live.common.user.bean.UserProfile
import com.tencent.tga.liveplugin.live.teamangle.dialog.TicketInfo

/**
 * 用户信息管理类
 */
object UserInfoManger {
    const val TAG = "UserInfoManger"

    val mTicketInfo :TicketInfo by lazy { TicketInfo() }
    val mUserProfile :UserProfile by lazy { UserProfile() }

    fun isOffering(offering :Offering):Boolean {
        return when(offering){
            Offering.IS_MEMBER -> mUserProfile.mIsMember
            Offering.MAIN_COUPON -> mTicketInfo.hasMainCouponOffering()
            Offering.FREE_TRIAL -> mTicketInfo.hasFreeTrialOffering()
        }
    }

    fun release(){
        mTicketInfo.release()
        mUserProfile.release()
    }
}

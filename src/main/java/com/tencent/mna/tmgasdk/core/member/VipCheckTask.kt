/*
 * A timer task that asks MemberVipManager whether the membership has expired. On expiry it stops
 * the VIP check timer, passes the openid to the listener's onVipExpired and stops acceleration.
 */
package com.tencent.mna.tmgasdk.core.member

import com.tencent.mna.tmgasdk.core.TMGASDK
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.manager.AccelerateManager
import java.util.TimerTask

internal class VipCheckTask : TimerTask() {

    override fun run() {
    // A failed or erroring check reads as not expired, so acceleration stops only on an explicit
    // expired reply.
    var isVipExpired = MemberVipManager.isVipExpiredBySocket(TMGASDK.getOpenId())
        Logger2.debug("MemberVipManager isVipExpired:$isVipExpired,openid:${TMGASDK.getOpenId()}")
        if (isVipExpired) {

            //停止加速器及会员检测子线程
            Logger2.info("MemberVipManager isVipExpired stopVpn openid:${TMGASDK.getOpenId()}")
            MemberVipManager.stop()
            TMGASDK.accSpeedListener?.onVipExpired(TMGASDK.getOpenId())
            AccelerateManager.stopAcc(TMGASDK.context)

        }
    }
}

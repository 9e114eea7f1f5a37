/*
 * Holds the user's ticket entitlements as absolute epoch-millisecond expiry times for the free
 * trial and the main coupon, plus two flags. setCouponTtl turns a relative TTL into an absolute
 * expiry, restarts the countdown in TicketLifeCycleObserver, and posts the new expiry on
 * "COUPON_EXPIRED_TIME_UPDATE". The free-trial time is written through to LiveShareUitl storage
 * and read back lazily while the in-memory value is 0. release stops the countdown and resets
 * every field.
 */
package com.tencent.tga.liveplugin.live.teamangle.dialog

import android.util.Log

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl

/**
 * Ticket的信息
 */
class TicketInfo {

    companion object {
        private const val TAG = "TicketInfo"
        /**
         * 1000 * 60 * 5 = 300000 ms, which is five minutes.
         */
        const val FREE_TRIAL_REFRESH_TIME_MILL = 1000 * 60 * 5L
    }

    private val mTicketLifeCycleObserver by lazy { TicketLifeCycleObserver() }

    //免费权益到期时间
    private var freeTrialExpiredTime: Long = 0L

    //主品券的到期时间
    var couponExpiredTime: Long = 0L
        private set

    /**
     * For example, an expiry 10000 ms ahead gives 10000, and the value goes negative once the
     * expiry passes.
     */
    val couponExpiredLeftTime: Long
        get() = couponExpiredTime - System.currentTimeMillis()

    var hasFreeTrialTicket: Boolean = false
    var isCouponExpiredIn5Min: Boolean = false

    fun getFreeTrialExpiredLeftTime(): Long {
        // A value of 0 counts as not yet loaded, so a stored 0 is read from storage again on every
        // call.
        if (freeTrialExpiredTime == 0L) {
            //从sp获取一下
            freeTrialExpiredTime = LiveShareUitl.getFreeTrialExpiredTime()
            Log.d(TAG, "Sp freeTrialExpiredTime: $freeTrialExpiredTime")
        }

        return freeTrialExpiredTime

    }

    //是否拥有免费试看的权益
    fun hasFreeTrialOffering(): Boolean {
        // This is true if the trial status flagged it or if any positive free-trial time is held.
        return hasFreeTrialTicket || getFreeTrialExpiredLeftTime() > 0
    }

    //是否拥有主品券的权益
    fun hasMainCouponOffering(): Boolean {
        return couponExpiredTime - System.currentTimeMillis() > 0
    }

    /**
     * Cancelling the timer first stops any pending onComplete from writing into the fields after
     * they are reset.
     */
    fun release() {
        mTicketLifeCycleObserver.release()
        freeTrialExpiredTime = 0
        couponExpiredTime = 0
        hasFreeTrialTicket = false
        isCouponExpiredIn5Min = false
    }

    fun setCouponTtl(coupon_ttl: Long) {
        Log.d(TAG, "setCouponTtl: $coupon_ttl")
        // For example, a ttl of 600000 at time T gives an expiry of T+600000, while a ttl of 0
        // sets the expiry to now, so hasMainCouponOffering turns false.
        couponExpiredTime = System.currentTimeMillis() + coupon_ttl
        Log.d(TAG, "couponExpiredTime: $couponExpiredTime")
        mTicketLifeCycleObserver.updateCouponTtl(coupon_ttl)
        LiveEventBus.get<Any>("COUPON_EXPIRED_TIME_UPDATE").post(couponExpiredTime)
    }

    fun setFreeTrialExpiredTime(time: Long) {
        freeTrialExpiredTime = time
        Log.d(TAG, "freeTrialExpiredTime: $freeTrialExpiredTime")
        LiveShareUitl.setFreeTrialExpiredTime(freeTrialExpiredTime)
    }

    fun setTrialStatus(trialStatus: Int) {
        // Only status 2 counts as holding a free-trial ticket.
        hasFreeTrialTicket = (trialStatus == 2)
        Log.d(TAG, "hasFreeTrialTicket: $hasFreeTrialTicket")
    }
}

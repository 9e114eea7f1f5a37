/*
 * Counts down the main coupon's remaining life in seconds with RxTimerUtil.countdown. It posts
 * "COUPON_EXPIRED_IN_5_MIN" once when 300 s or less remain, and on completion calls
 * setCouponTtl(0) on the shared TicketInfo. updateCouponTtl is the entry point: it cancels any
 * running countdown, clears the warning flag, and starts a new countdown only for TTLs in (0, 1
 * hour].
 */
package com.tencent.tga.liveplugin.live.teamangle.dialog

import android.util.Log

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.tga.liveplugin.live.common.user.UserInfoManger
import com.tencent.tga.liveplugin.live.common.util.RxTimerUtil

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicBoolean

class TicketLifeCycleObserver {

    /**
     * compareAndSet in onNext makes sure only one warning is posted per countdown. The flag is set
     * up front when the TTL already starts inside the window, so the ticks don't post it again.
     */
    private val isExpiredIn5Min = AtomicBoolean(false)
    private var mDisposable: Disposable? = null


    private fun cancelTimer() {
        Log.i(TAG, "cancelTimer")
        mDisposable?.dispose()
    }

    /**
     * startTime is in seconds.
     */
    private fun startTimer(startTime: Int) {
        Log.i(TAG, "startTimer")
        RxTimerUtil.countdown(startTime).subscribe(object : Observer<Int> {
            override fun onComplete() {
                Log.i(TAG, "onComplete")
                Log.w(TAG, "Coupon is Expired")
                // setCouponTtl(0) calls back into updateCouponTtl(0), which cancels the timer and
                // skips because of the ttl <= 0 check, so no new countdown starts.
                UserInfoManger.mTicketInfo.setCouponTtl(0)
            }

            override fun onSubscribe(d: Disposable) {
                mDisposable = d
            }

            override fun onNext(time: Int) {
                //5分钟之内
                Log.i(TAG, "time = ${time}")
                // WARN_TIME_MILL / 1000 = 300 seconds.
                if (time <= WARN_TIME_MILL / 1000 && isExpiredIn5Min.compareAndSet(false, true)) {
                    UserInfoManger.mTicketInfo.isCouponExpiredIn5Min = true
                    LiveEventBus.get<Any>("COUPON_EXPIRED_IN_5_MIN").post(time)
                }
            }

            override fun onError(e: Throwable) {

            }

        })
    }

    fun release() {
        cancelTimer()
    }

    /**
     * For example, 240000 ms sets the flag, posts 240 at once and counts down 240 s. 1800000 ms
     * counts down 1800 s and warns at tick 300. 7200000 ms starts no timer.
     */
    fun updateCouponTtl(couponTtl: Long) {
        cancelTimer()
        UserInfoManger.mTicketInfo.isCouponExpiredIn5Min = false
        //时间范围在(0, 1小时]之内
        if (couponTtl <= 0 || couponTtl > MAX_TIME_MILL) {
            Log.i(TAG, "skip timer ${couponTtl}")
            return
        }

        // The range starts at 1, so 0 is excluded, although the check above already returns early
        // for it.
        isExpiredIn5Min.set(couponTtl in 1..WARN_TIME_MILL)

        //快过期的提醒缩短时间直接提醒
        if (isExpiredIn5Min.get()) {
            UserInfoManger.mTicketInfo.isCouponExpiredIn5Min = true
            LiveEventBus.get<Any>("COUPON_EXPIRED_IN_5_MIN").post((couponTtl / 1000).toInt())
        }

        //开始计时
        startTimer((couponTtl / 1000).toInt())
    }

    companion object {
        /**
         * 300000 ms (5 minutes) and 3600000 ms (1 hour).
         */
        private const val WARN_TIME_MILL = 60 * 5 * 1000L
        private const val MAX_TIME_MILL = 1000 * 60 * 60L

        private const val TAG = "TicketLifeCycleObserver"
    }
}

/*
 * Runs network-quality queries through GSDKManager for one role and passes each KartinRet result
 * on to the observer given to the constructor. calculateSignal sets mCalculating, registers
 * mInnerObserver and calls QueryKartin. When the result arrives, the inner observer clears the
 * flag and forwards the result. If the gap is positive, it then posts mCalculatRunnable on the app
 * handler, which queries again after the gap. While paused, the runnable is re-posted instead of
 * querying, and setPause(false) queries at once. destroy stops the loop and unregisters the inner
 * observer.
 */
package com.tencent.gamehelper.ui.auxiliary;

import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.model.Role;
import com.tencent.gsdk.GHObserver;
import com.tencent.gsdk.GSDKManager;
import com.tencent.gsdk.KartinRet;

/**
 *  计算网络信号强度计算器
 *  mCalculatorGap == -1 不自动，> 0 间隔循环计算
 */
public class NetStartCalculator {
    private long mCalculatorGap; //计算间隔，<= 0 不自动，单位ms
    private GHObserver mObserver; //用于回调计算结果
    /**
     * Blocks overlapping queries; it is cleared only by the result callback or when starting the
     * query throws.
     */
    private boolean mCalculating = false; //正在计算中
    private Role mRole;
    private boolean mHasDestroyed = false; //是否销毁
    private boolean mPaused = false; //是否暂停

    public NetStartCalculator(long calculatorGap, GHObserver calculatorListener, Role role) {
        mCalculatorGap = calculatorGap;
        this.mObserver = calculatorListener;
        mRole = role;
    }

    public void startCalculate() {
        calculateSignal();
    }

    public void setPause(boolean paused) {
        if(mPaused == paused) {
            return;
        }
        mPaused = paused;
        if(!mPaused) {
            calculateSignal();
        }
    }

    private void calculateSignal() {
        if(mCalculating || mHasDestroyed) {
            return;
        }
        if(mPaused) {
            // With a positive gap the timer keeps ticking while paused so the loop can pick up
            // again; with a gap of 0 or less nothing is scheduled and only setPause(false) starts
            // another query.
            if(mCalculatorGap > 0) {
                AppContextHolder.getInstance().getHandler().removeCallbacks(mCalculatRunnable);
                AppContextHolder.getInstance().getHandler().postDelayed(mCalculatRunnable, mCalculatorGap);
            }
            return;
        }
        try {
            mCalculating = true;
            // A query is issued only when a role was supplied.
            if(null != mRole) {
                // Drops any pending tick so it cannot fire while this query is in flight.
                AppContextHolder.getInstance().getHandler().removeCallbacks(mCalculatRunnable);
                // An account type of 1 is passed as 2 and every other type as 1, with the role's
                // openId as the user name.
                GSDKManager.SetUserName(mRole.f_accountType == 1?2:1, mRole.f_openId);
                GSDKManager.AddObserver(mInnerObserver);
                // The current time in milliseconds, as a string, is the query argument; the result
                // comes back through mInnerObserver.
                GSDKManager.QueryKartin(System.currentTimeMillis() + "");
            }
        }catch (Exception e) {
            mCalculating = false;
        }
    }

    public void destroy() {
        mHasDestroyed = true;
        AppContextHolder.getInstance().getHandler().removeCallbacks(mCalculatRunnable);
        try {
            GSDKManager.RemoveObserver(mInnerObserver);
        }catch (Exception e) {}
    }

    private final Runnable mCalculatRunnable = new Runnable() {
        @Override
        public void run() {
            AppContextHolder.getInstance().getHandler().removeCallbacks(this);
            AppContextHolder.getInstance().getHandler().removeCallbacks(mCalculatRunnable);
            if(mHasDestroyed) {
                return;
            }
            calculateSignal();
        }
    };

    private final GHObserver mInnerObserver = new GHObserver() {
        @Override
        public void OnQueryKartinNotify(final KartinRet ret) {
            mCalculating = false;
            if(null != mObserver) {
                mObserver.OnQueryKartinNotify(ret);
            }
            // The loop continues only for a positive gap that was not destroyed; e.g. a gap of
            // 5000 queries again about 5 seconds after each result.
            if(mCalculatorGap > 0 && !mHasDestroyed) {
                AppContextHolder.getInstance().getHandler().removeCallbacks(mCalculatRunnable);
                AppContextHolder.getInstance().getHandler().postDelayed(mCalculatRunnable, mCalculatorGap);
            }
        }
    };

}

/*
 * Adapts NetworkCallback results for the game detail request into the caller's AccGameCallback,
 * which may be null.
 */
package com.tencent.mna.tmgasdk.core.applist

import com.tencent.mna.tmgasdk.core.entity.AccGameDetailResult
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.network.response.NetworkCallback

class AppListCallback internal constructor(private val callback: AccGameCallback?) : NetworkCallback<AccGameDetailResult>() {

    /**
     * Both failure paths run the base handling first, then log, then pass errCode and errMsg to
     * the callback; with a null callback only the log entry remains.
     */
    override fun onRequestFailed(errCode: Int, errMsg: String) {
        super.onRequestFailed(errCode, errMsg)
        Logger2.log("AppListApiHelper::: getAccGameInfo onLoginError msg:" + errMsg)
        this.callback?.onFailure(errCode, errMsg)
    }

    override fun onSuccess(result: AccGameDetailResult) {
        this.callback?.onSuccess(result)
    }

    override fun handleError(errCode: Int, errMsg: String) {
        super.handleError(errCode, errMsg)
        Logger2.error("AppListApiHelper::: getAccGameInfo onError msg:" + errMsg)
        this.callback?.onFailure(errCode, errMsg)
    }
}

package com.tencent.mna.tmgasdk.core.applist

import com.tencent.mna.tmgasdk.core.network.response.BaseResponse

/**
 * Result of a game detail request. AppListCallback reports through onSuccess/onFailure, which
 * forward to onResult/onError.
 */
interface AccGameCallback {
    fun onResult(resp: BaseResponse)

    fun onError(code: Int, msg: String)

    fun onSuccess(resp: BaseResponse) {
        onResult(resp)
    }

    fun onFailure(code: Int, msg: String) {
        onError(code, msg)
    }
}

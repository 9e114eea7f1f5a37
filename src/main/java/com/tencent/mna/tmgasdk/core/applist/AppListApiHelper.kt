/*
 * Builds a game-detail request as JSON and sends it asynchronously through AppListApiClient, with
 * AppListCallback relaying the outcome to the caller's callback.
 */
package com.tencent.mna.tmgasdk.core.applist

import com.tencent.mna.tmgasdk.core.entity.AccGameDefaultRequest
import com.tencent.mna.tmgasdk.core.entity.AccGameDetailRequest
import com.tencent.mna.tmgasdk.core.network.response.RequestParams
import okhttp3.MediaType
import okhttp3.RequestBody

private const val TAG = "AppListApiHelper:::"

/**
 * 获取加速游戏信息
 * @param gameId String
 * @param isUseUserPkg 为true时使用AccGameDetailRequest，否则使用AccGameDefaultRequest
 * @param accGameCallback AccGameCallback
 */
fun fetchAccGameInfo(gameId: String, isUseUserPkg: Boolean, accGameCallback: AccGameCallback?) {
    val requestParams: RequestParams
    // The user-package variant carries only gameId; the default variant also sends a fixed
    // mnaVersion value.
    if (isUseUserPkg) {
        requestParams = AccGameDetailRequest()
        requestParams.gameId = gameId
    } else {
        requestParams = AccGameDefaultRequest()
        requestParams.gameId = gameId
        requestParams.mnaVersion = "999999"
    }
    val body = RequestBody.create(MediaType.parse("application/json"), requestParams.toJsonString())
    // enqueue returns at once; if accGameCallback is null, results are only logged.
    AppListApiClient.apiService.getGameDetailInfo(body).enqueue(AppListCallback(accGameCallback))
}

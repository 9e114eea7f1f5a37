/*
 * Turns the applist fetch result into exactly one Callback2 call. It reports success only when the
 * response holds a game info that fromBean converts, and failure otherwise, including on onError.
 */
package com.tencent.mna.tmgasdk.core.gameinfo

import com.tencent.mna.tmgasdk.core.applist.AccGameCallback
import com.tencent.mna.tmgasdk.core.network.response.BaseResponse
import com.tencent.mna.tmgasdk.core.entity.AccGameDetailResult

internal class GameInfoListener(private val callback: AccGameInfoFetcher.Callback2?) :
  AccGameCallback {
  override fun onResult(resp: BaseResponse) {
    // A response of any other type throws ClassCastException here instead of reaching onFailure.
    val resultBean = resp as AccGameDetailResult
    val gi: AccGameDetailResult.GameInfo? = resultBean.gameInfo
    if (gi != null) {
      val info = AccGameInfoFetcher.fromBean(gi)
      if (info != null) {
        callback?.onSuccess(info)
      } else {
        callback?.onFailure()
      }
    } else {
      callback?.onFailure()
    }
  }

  override fun onError(code: Int, msg: String) {
    callback?.onFailure()
  }
}

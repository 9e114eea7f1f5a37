/*
 * Adapts Callback2 to a suspended coroutine: success resumes with the info and failure resumes
 * with null, so callers see null for any failure.
 */
package com.tencent.mna.tmgasdk.core.gameinfo

import com.tencent.mna.tmgasdk.core.entity.AccGameInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ContinuationCallback(private val continuation: Continuation<AccGameInfo?>) :
  AccGameInfoFetcher.Callback2 {
  override fun onSuccess(info: AccGameInfo?) {
    continuation.resume(info)
  }

  override fun onFailure() {
    continuation.resume(null)
  }
}

/*
 * When run, fills FrameManager's shared choreographer field, logging any failure instead of
 * letting it escape.
 */
package com.tencent.qapmsdk.common.frame

import android.view.Choreographer
import com.tencent.qapmsdk.common.logger.Logger

/**
 * Obtains the Choreographer instance for [FrameManager]
 */
internal object ChoreographerInitTask : Runnable {

  private const val TAG = "QAPM_frame_FrameManager"

  override fun run() {
    try {
      // Choreographer.getInstance returns the calling thread's instance and throws if that thread
      // has no Looper, so on failure the field keeps its old value.
      FrameManager.choreographer = Choreographer.getInstance()
    } catch (e: Throwable) {
      Logger.e(TAG, "init choreographer error", e)
    }
  }

}

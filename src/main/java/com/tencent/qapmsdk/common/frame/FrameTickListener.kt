package com.tencent.qapmsdk.common.frame

/**
 * Frame callback listener
 */
public interface FrameTickListener {
  /**
   * @param frameTimeMs frame time
   */
  fun onFrameTime(frameTimeMs: Long)

  fun isActive(): Boolean
}

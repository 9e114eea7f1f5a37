/*
 * Contract for overlay views, which OverlayView.dispose releases on teardown.
 */
package com.tencent.wegame.videoplayer.common.view;

public abstract interface Releasable
{
  public abstract void release();
}

/*
 * Contract for the view that TimedView.pause stops via stop.
 */
package com.tencent.wegame.videoplayer.common.view;

public abstract interface Stoppable
{
  public abstract void stop();
}

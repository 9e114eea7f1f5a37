/*
 * Contract for panel views that accept a listener; Listener declares no methods.
 */
package com.tencent.wegame.videoplayer.common.view;

public abstract interface Listenable
{
  public abstract void setListener(Listenable.Listener paramListener);
  
  public static abstract interface Listener {}
}

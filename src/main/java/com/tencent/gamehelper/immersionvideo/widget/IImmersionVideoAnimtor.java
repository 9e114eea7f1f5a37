/*
 * Contract for overlay widgets that the video page hides and shows through one shared pair of
 * calls.
 */
package com.tencent.gamehelper.immersionvideo.widget;

public interface IImmersionVideoAnimtor {
  /**
   * 隐藏
   */
  void animHide();

  /**
   * 显示
   */
  void animShow();
}

/*
 * Callbacks the capture layout makes when a recording starts, ends, is too short, fails or zooms.
 */
package com.tencent.gamehelper.ui.moment.video;

public interface CaptureLisenter {
    //录制结束
    void recordEnd(long time);
    //录制失败
    void recordError();
    //时间太短
    void recordShort(long time);
    //开始录制
    void recordStart();
    //缩放取景
    void recordZoom(float zoom);
}

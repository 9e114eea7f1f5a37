/*
 * Press-and-hold contract; returning false from startRecord makes RecordImageView refuse the rest
 * of that touch.
 */
package com.tencent.gamehelper.voice;

public interface RecordActionListener {
    /**
     * 手指按下时调用的方法，开始录音
     */
    boolean startRecord();

    /**
     * 手动主动结束录音时调用的方法
     */
    void stopRecord();

    /**
     * 在手指移动到控件以外抬起或触摸被取消时调用的方法，取消录音
     */
    void cancelRecord();
}

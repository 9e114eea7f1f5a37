/*
 * Video payload with a duration, cover URLs, a scale, dimensions and size, a vid and URL, an
 * orientation, an audit status and reason, a progress value, and compression and local-path
 * fields.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgBodyVideo {
    /**
     * Held as a float here, while IMMsgBodyVoice uses a double for its duration.
     */
    public float duration;

    public String coverUrl;
    public String coverLocalUrl;

    public double scale; // 缩放即，现在1.0,10.0,2.0
    public int width;
    public int height;
    public long size;

    public String vid; // 腾讯云点播
    public String url;

    public int orientation; // 0=portrait, 1=landscape
    public int auditStatus;
    public String failReason;
    public int progress; // 0 to 100, send to visitor side

    public boolean compressing;
    public String localCompressPath;
    public String compressUrl;
    public boolean isOriginal;
    public boolean fromCamera;
    public String auditTaskId; // 机器审核的任务id
    public String videoLocalUrl;
}

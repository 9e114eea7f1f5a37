/*
 * Plain holder for one carousel slide, with no Gson annotations. It combines the cover and title,
 * video playback fields, a Runnable for clicks, and strings kept for analytics reporting.
 */
package com.tencent.gamehelper.ui.screen.model;

/**
 * Carousel 轮播数据模型
 */
public class ScreenCarouselItem {

    public String coverUrl;
    public String title;

    // 视频属性
    public int videoType;
    public String videoUrl;
    public String vid;
    public int videoSource;
    public long videoGroup;

    // 点击响应
    public Runnable clickAction;

    // 上报字段
    public String reportInfoType;
    public String reportColumnOrPlatId;
    public String reportTabType;
    public String reportInfoId;
    public String reportDocId;
    public String reportAuthorId;
    /**
     * These three codes are exactly the values ScreenDataReport.getContentMainType can return.
     */
    public String reportContentMainType; // 1-图文, 4-直播, 19-波峰战绩
}

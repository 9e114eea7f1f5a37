/*
 * Static helpers that send media-browser events through DataReportManager under a single page id.
 * Click events carry an extension map whose ext3 value is "video" or "pic", and the share click
 * also sets ext1 to the share type. Page stay reporting is started with startReportModuleLogData
 * and cleared by resetReport using the same id.
 */
package com.tencent.gamehelper.ui.browser;

import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;

/**
 * 媒体浏览页面数据上报工具类
 */
public class MediaReportUtil {
    private static final int PAGE_ID = 106068;

    /**
     * 页面访问上报
     */
    public static void reportPageVisit() {
        DataReportManager.reportModuleLogData(PAGE_ID, 500001, 5, 6, 27, null);
    }

    /**
     * 页面停留上报
     */
    public static void reportPageStay() {
        DataReportManager.startReportModuleLogData(PAGE_ID, 100001, 1, 6, 27, null);
    }

    /**
     * 重置上报
     */
    public static void resetReport() {
        // Uses the same PAGE_ID as reportPageStay, so it resets that page's report.
        DataReportManager.resetReport(PAGE_ID);
    }

    /**
     * 构建扩展参数 Map
     *
     * @param isVideo  是否视频
     * @param ext1Value ext1 的值，传 null 则不添加该字段
     */
    private static HashMap<String, String> buildExtMap(boolean isVideo, String ext1Value) {
        // Example: buildExtMap(true, "3") gives {ext1="3", ext3="video"}, and buildExtMap(false,
        // null) gives only {ext3="pic"}.
        HashMap<String, String> map = new HashMap<>();
        if (ext1Value != null) {
            map.put("ext1", ext1Value);
        }
        map.put("ext3", isVideo ? "video" : "pic");
        return map;
    }

    /**
     * 分享按钮点击
     *
     * @param isVideo       是否视频
     * @param shareDialogId 分享类型
     */
    public static void reportShareClick(boolean isVideo, int shareDialogId) {
        // The share type number is sent as its decimal string in ext1.
        HashMap<String, String> ext = buildExtMap(isVideo, String.valueOf(shareDialogId));
        DataReportManager.reportModuleLogData(PAGE_ID, 200058, 2, 6, 22, ext);
    }

    /**
     * 下载/保存按钮点击
     *
     * @param isVideo 是否视频
     */
    public static void reportDownloadClick(boolean isVideo) {
        HashMap<String, String> ext = buildExtMap(isVideo, null);
        DataReportManager.reportModuleLogData(PAGE_ID, 200082, 2, 6, 33, ext);
    }

    /**
     * 查看原图按钮点击
     *
     * @param isVideo 是否视频
     */
    public static void reportOriginalClick(boolean isVideo) {
        HashMap<String, String> ext = buildExtMap(isVideo, null);
        DataReportManager.reportModuleLogData(PAGE_ID, 200635, 2, 6, 26, ext);
    }
}

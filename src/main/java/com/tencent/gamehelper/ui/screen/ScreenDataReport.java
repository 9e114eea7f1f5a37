/*
 * Builds and sends analytics events for the big-screen page and its live tab. Each static method
 * fills a String-to-String extension map and passes it to DataReportManager, together with fixed
 * page, event, action, module and sub-module ids. Content events share buildContentExtMap, which
 * copies only non-null fields; the caller then adds method-specific keys such as location, ext7 or
 * ext8. getTabType and getContentMainType turn integer ids into the string codes stored under
 * "type". The class keeps no state, so calls can come in any order.
 */
package com.tencent.gamehelper.ui.screen;

import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 大屏数据上报管理器
 */
public class ScreenDataReport {

    /**
     * Page id sent by every event except the live-tab methods further down, which use LIVE_PAGE_ID
     * instead.
     */
    private static final int PAGE_ID = 101044;
    /**
     * Module id shared by every event on PAGE_ID; the live-tab methods pass the literal 9 instead.
     */
    private static final int MODULE_ID = 1;

    // 事件ID
    private static final int EVENT_TAB_SWITCH       = 200429;   // Tab切换
    private static final int EVENT_PAGE_PV          = 500001;   // 页面PV
    private static final int EVENT_CONTENT_EXPOSURE = 300003;   // 内容曝光
    private static final int EVENT_STAY_DURATION    = 100001;   // 页面停留时长
    private static final int EVENT_CLICK_DETAIL     = 200054;   // 详情点击
    private static final int EVENT_AUTO_PLAY        = 200092;   // 自动播放
    private static final int EVENT_SWITCH_PLAY_CONTENT = 200643; // 切换播放内容
    private static final int EVENT_CLICK_AVATAR     = 200116;   // 点击头像

    // 动作类型
    private static final int ACTION_STAY_CONTINUE = 1;
    private static final int ACTION_CLICK         = 2;
    private static final int ACTION_EXPOSURE      = 3;
    private static final int ACTION_RESULT        = 4;
    private static final int ACTION_PV            = 5;
    /**
     * reportStayDuration always sends this action, while reportLiveRoomStayDuration picks it or
     * ACTION_STAY_CONTINUE from its isFirst flag.
     */
    private static final int ACTION_STAY_FIRST    = 6;

    // 子模块ID
    private static final int SUB_MODULE_TAB_SWITCH      = 33;
    /**
     * Used by reportContentExposure and reportSubscribeExposure; reportInfoExposure passes the
     * literal 37 instead.
     */
    private static final int SUB_MODULE_EXPOSURE        = 25;
    private static final int SUB_MODULE_DETAIL_CLICK    = 35;
    /**
     * Sent by both the page PV and the page stay-duration events, so it is not limited to stay
     * timing.
     */
    private static final int SUB_MODULE_STAY            = 27;
    /**
     * Shared by reportAutoPlay and reportSwitchPlayContent, so those two events differ only in
     * event and action id.
     */
    private static final int SUB_MODULE_AUTO_PLAY       = 26;

    // Tab类型常量
    public static final String TAB_COMBINED     = "1";
    /**
     * These tab codes are what getTabType returns for tab ids 1 to 4, and they go under the "type"
     * key in the page-level and tab-switch events.
     */
    public static final String TAB_LOBBY        = "2";
    public static final String TAB_LIVE         = "3";
    public static final String TAB_PEAK_REPLAY  = "4";

    // 内容类型常量
    public static final String CONTENT_TYPE_INFO        = "1";
    /**
     * getContentMainType returns only CONTENT_TYPE_INFO, CONTENT_TYPE_LIVE or
     * CONTENT_TYPE_PEAK_BATTLE. CONTENT_TYPE_COLUMN is written directly by the subscribe methods,
     * and CONTENT_TYPE_LIVE is forced into ext2 by the live-room methods.
     */
    public static final String CONTENT_TYPE_LIVE        = "4";
    public static final String CONTENT_TYPE_COLUMN      = "7";
    public static final String CONTENT_TYPE_PEAK_BATTLE = "19";

    // 位置常量（详情点击/切换播放内容）
    public static final String LOCATION_PLAYER   = "1";
    /**
     * Callers pass these as the location argument of reportClickDetail and
     * reportSwitchPlayContent; a null location leaves the key out.
     */
    public static final String LOCATION_GO_BUTTON = "2";

    // ==================== 页面级事件 ====================

    public static void reportPagePV(String tabType) {
        // tabType is stored even when null, because HashMap accepts null values; the content
        // methods, by contrast, skip null fields.
        Map<String, String> ext = new HashMap<>();
        ext.put("type", tabType);
        DataReportManager.reportModuleLogData(PAGE_ID, EVENT_PAGE_PV, ACTION_PV, MODULE_ID, SUB_MODULE_STAY, ext);
    }

    /**
     * Uses the same ext as reportPagePV but goes through startReportModuleLogData with the
     * first-stay action, so the PV and stay events differ in event id, action and call.
     */
    public static void reportStayDuration(String tabType) {
        Map<String, String> ext = new HashMap<>();
        ext.put("type", tabType);
        DataReportManager.startReportModuleLogData(PAGE_ID, EVENT_STAY_DURATION, ACTION_STAY_FIRST, MODULE_ID, SUB_MODULE_STAY, ext);
    }

    /**
     * The live tab has its own reportLiveRoomTabSwitch, with the same event and action but
     * LIVE_PAGE_ID and module 9.
     */
    public static void reportTabSwitch(String tabType) {
        Map<String, String> ext = new HashMap<>();
        ext.put("type", tabType);
        DataReportManager.reportModuleLogData(PAGE_ID, EVENT_TAB_SWITCH, ACTION_CLICK, MODULE_ID, SUB_MODULE_TAB_SWITCH, ext);
    }

    // ==================== 内容曝光 ====================

    /**
     * 通用内容曝光
     * @param type 内容类型：1-图文, 4-直播, 7-专栏, 19-波峰战绩
     */
    public static void reportContentExposure(String type, String ext2, String ext3, String ext4, String ext5,
                                              String ext6, String ext10) {
        // Example: type "4", ext6 "123" and every other argument null gives a map holding only
        // type and ext6.
        Map<String, String> ext = buildContentExtMap(type, ext2, ext3, ext4, ext5, ext6, ext10);
        DataReportManager.reportModuleLogData(PAGE_ID, EVENT_CONTENT_EXPOSURE, ACTION_EXPOSURE, MODULE_ID, SUB_MODULE_EXPOSURE, ext);
    }

    // ==================== 详情点击 ====================

    /**
     * 详情点击（event_id固定200054）
     * @param location 点击位置：1-播放位, 2-Go按钮
     * @param type 内容类型：1-图文, 4-直播, 7-专栏, 19-波峰战绩
     */
    public static void reportClickDetail(String location, String type, String ext2, String ext3, String ext4,
                                          String ext5, String ext6, String ext10) {
        Map<String, String> ext = buildContentExtMap(type, ext2, ext3, ext4, ext5, ext6, ext10);
        // Added after the shared map is built; buildContentExtMap never sets "location", so
        // nothing is overwritten.
        if (location != null) ext.put("location", location);
        DataReportManager.reportModuleLogData(PAGE_ID, EVENT_CLICK_DETAIL, ACTION_CLICK, MODULE_ID, SUB_MODULE_DETAIL_CLICK, ext);
    }

    // ==================== 自动播放 ====================

    /**
     * 自动播放（event_id固定200092）
     */
    public static void reportAutoPlay(String type, String ext2, String ext3, String ext4, String ext5,
                                       String ext6, String ext7, String ext8, String ext10) {
        Map<String, String> ext = buildContentExtMap(type, ext2, ext3, ext4, ext5, ext6, ext10);
        // ext7 and ext8 appear only in auto-play; the other content events carry only type, ext2
        // to ext6 and ext10.
        if (ext7 != null) ext.put("ext7", ext7);
        if (ext8 != null) ext.put("ext8", ext8);
        // This is the only method in the class that sends ACTION_RESULT.
        DataReportManager.reportModuleLogData(PAGE_ID, EVENT_AUTO_PLAY, ACTION_RESULT, MODULE_ID, SUB_MODULE_AUTO_PLAY, ext);
    }

    // ==================== 切换播放内容 ====================

    public static void reportSwitchPlayContent(String location, String type, String ext2, String ext3,
                                                String ext4, String ext5, String ext6, String ext10) {
        // Builds the same map as reportClickDetail and adds location the same way; the two differ
        // in event id and sub-module.
        Map<String, String> ext = buildContentExtMap(type, ext2, ext3, ext4, ext5, ext6, ext10);
        if (location != null) ext.put("location", location);
        DataReportManager.reportModuleLogData(PAGE_ID, EVENT_SWITCH_PLAY_CONTENT, ACTION_CLICK, MODULE_ID, SUB_MODULE_AUTO_PLAY, ext);
    }

    // ==================== 点击头像 ====================

    public static void reportClickAvatar(String liveId) {
        Map<String, String> ext = new HashMap<>();
        // The live id goes under ext6, the key the content methods use for their sixth field; a
        // null id sends an empty map.
        if (liveId != null) ext.put("ext6", liveId);
        DataReportManager.reportModuleLogData(PAGE_ID, EVENT_CLICK_AVATAR, ACTION_CLICK, MODULE_ID, SUB_MODULE_TAB_SWITCH, ext);
    }

    // ==================== 便捷方法 ====================

    /**
     * 资讯内容点击
     */
    public static void reportInfoClick(String ext3, String ext4, String ext5, String ext6) {
        // Unlike reportClickDetail, no type, ext2, ext10 or location is sent: only the four given
        // fields, each skipped when null.
        Map<String, String> ext = new HashMap<>();
        if (ext3 != null) ext.put("ext3", ext3);
        if (ext4 != null) ext.put("ext4", ext4);
        if (ext5 != null) ext.put("ext5", ext5);
        if (ext6 != null) ext.put("ext6", ext6);
        DataReportManager.reportModuleLogData(PAGE_ID, EVENT_CLICK_DETAIL, ACTION_CLICK, MODULE_ID, SUB_MODULE_TAB_SWITCH, ext);
    }

    /**
     * 资讯内容曝光
     */
    public static void reportInfoExposure(String ext3, String ext4, String ext5, String ext6) {
        Map<String, String> ext = new HashMap<>();
        if (ext3 != null) ext.put("ext3", ext3);
        if (ext4 != null) ext.put("ext4", ext4);
        if (ext5 != null) ext.put("ext5", ext5);
        if (ext6 != null) ext.put("ext6", ext6);
        // The sub-module here is the literal 37, not SUB_MODULE_EXPOSURE as in
        // reportContentExposure.
        DataReportManager.reportModuleLogData(PAGE_ID, EVENT_CONTENT_EXPOSURE, ACTION_EXPOSURE, MODULE_ID, 37, ext);
    }

    /**
     * 订阅内容点击
     */
    public static void reportSubscribeClick(String ext5) {
        Map<String, String> ext = new HashMap<>();
        // ext2 is always the column code "7" whatever the input; only ext5 comes from the caller.
        ext.put("ext2", CONTENT_TYPE_COLUMN);
        if (ext5 != null) ext.put("ext5", ext5);
        DataReportManager.reportModuleLogData(PAGE_ID, EVENT_CLICK_DETAIL, ACTION_CLICK, MODULE_ID, SUB_MODULE_DETAIL_CLICK, ext);
    }

    /**
     * 订阅内容曝光
     */
    public static void reportSubscribeExposure(String ext5) {
        Map<String, String> ext = new HashMap<>();
        // Mirrors reportSubscribeClick, but with the exposure event, action and sub-module.
        ext.put("ext2", CONTENT_TYPE_COLUMN);
        if (ext5 != null) ext.put("ext5", ext5);
        DataReportManager.reportModuleLogData(PAGE_ID, EVENT_CONTENT_EXPOSURE, ACTION_EXPOSURE, MODULE_ID, SUB_MODULE_EXPOSURE, ext);
    }

    // ==================== 直播Tab专用上报（page_id=109002） ====================

    private static final int LIVE_PAGE_ID = 109002;

    /** 直播页PV */
    public static void reportLiveRoomPV(String entryType, String episodeId) {
        // Live-room events pass module 9 and their sub-modules as literals. ext2 is always
        // CONTENT_TYPE_LIVE, while type and ext6 are skipped when null.
        Map<String, String> ext = new HashMap<>();
        if (entryType != null) ext.put("type", entryType);
        ext.put("ext2", CONTENT_TYPE_LIVE);
        if (episodeId != null) ext.put("ext6", episodeId);
        DataReportManager.reportModuleLogData(LIVE_PAGE_ID, 500031, ACTION_PV, 9, 27, ext);
    }

    /** 直播页停留时长（首次上报 6，否则上报 1） */
    public static void reportLiveRoomStayDuration(boolean isFirst, String entryType, String episodeId) {
        // The local name type holds the action id, not the "type" key of ext: isFirst true gives 6
        // and false gives 1.
        int type = isFirst ? ACTION_STAY_FIRST : ACTION_STAY_CONTINUE;
        Map<String, String> ext = new HashMap<>();
        if (entryType != null) ext.put("type", entryType);
        ext.put("ext2", CONTENT_TYPE_LIVE);
        if (episodeId != null) ext.put("ext6", episodeId);
        // Goes through startReportModuleLogData, as reportStayDuration does, but with
        // LIVE_PAGE_ID, module 9 and sub-module 27.
        DataReportManager.startReportModuleLogData(LIVE_PAGE_ID, EVENT_STAY_DURATION, type, 9, 27, ext);
    }

    /** 直播页 GoSchemeHall 点击 */
    public static void reportLiveRoomGoSchemeHall() {
        // Passes null instead of an ext map; this is the only method here that sends no map.
        DataReportManager.reportModuleLogData(LIVE_PAGE_ID, 200210, ACTION_CLICK, 9, 33, null);
    }

    /** 直播页Tab切换 */
    public static void reportLiveRoomTabSwitch(String tabType) {
        Map<String, String> ext = new HashMap<>();
        ext.put("type", tabType);
        // Unlike reportLiveRoomFollow, tabType is stored even when null.
        DataReportManager.reportModuleLogData(LIVE_PAGE_ID, EVENT_TAB_SWITCH, ACTION_CLICK, 9, 33, ext);
    }

    /** 直播页关注 */
    public static void reportLiveRoomFollow(String source, String episodeId) {
        Map<String, String> ext = new HashMap<>();
        if (source != null) ext.put("type", source);
        ext.put("ext2", CONTENT_TYPE_LIVE);
        if (episodeId != null) ext.put("ext6", episodeId);
        DataReportManager.reportModuleLogData(LIVE_PAGE_ID, 200070, ACTION_CLICK, 9, 24, ext);
    }

    /** 直播页取消关注 */
    public static void reportLiveRoomUnfollow(String source, String episodeId) {
        Map<String, String> ext = new HashMap<>();
        if (source != null) ext.put("type", source);
        ext.put("ext2", CONTENT_TYPE_LIVE);
        if (episodeId != null) ext.put("ext6", episodeId);
        // Identical to reportLiveRoomFollow except for the event id, so both events carry the same
        // keys.
        DataReportManager.reportModuleLogData(LIVE_PAGE_ID, 200073, ACTION_CLICK, 9, 24, ext);
    }

    // ==================== 工具方法 ====================

    /**
     * 构建内容类统一扩展 Map，null 值不放入
     * @param type 内容类型
     */
    private static Map<String, String> buildContentExtMap(String type, String ext2, String ext3,
                                                           String ext4, String ext5, String ext6,
                                                           String ext10) {
        // Returns a fresh map on each call, so callers can add location, ext7 or ext8 without
        // affecting other events; ext7 to ext9 are never set here.
        Map<String, String> ext = new HashMap<>();
        if (type != null) ext.put("type", type);
        if (ext2 != null) ext.put("ext2", ext2);
        if (ext3 != null) ext.put("ext3", ext3);
        if (ext4 != null) ext.put("ext4", ext4);
        if (ext5 != null) ext.put("ext5", ext5);
        if (ext6 != null) ext.put("ext6", ext6);
        if (ext10 != null) ext.put("ext10", ext10);
        return ext;
    }

    /**
     * 根据Tab ID获取type类型值
     * @param tabId ScreenTabButton的tabId：1-综合, 2-大厅, 3-直播, 4-波峰
     */
    public static String getTabType(int tabId) {
        // Any tabId outside 1 to 4, such as 0 or 5, falls back to TAB_COMBINED "1", so an unknown
        // tab is reported as the combined tab.
        switch (tabId) {
            case 1: return TAB_COMBINED;
            case 2: return TAB_LOBBY;
            case 3: return TAB_LIVE;
            case 4: return TAB_PEAK_REPLAY;
            default: return TAB_COMBINED;
        }
    }

    /**
     * 获取内容主类型（type参数）：2-直播, 3-波峰战绩, 其余为图文
     */
    public static String getContentMainType(int contentType) {
        // The integer codes in and the string codes out differ. For example, 2 gives "4" and 3
        // gives "19", while 1, 0 or any other value gives "1".
        switch (contentType) {
            case 2: return CONTENT_TYPE_LIVE;
            case 3: return CONTENT_TYPE_PEAK_BATTLE;
            default: return CONTENT_TYPE_INFO;
        }
    }
}

/*
 * Static helpers that send analytics events for the sticky-note widget configuration page through
 * DataReportManager. Every call passes the same page id together with a fixed event, action,
 * module and sub-module combination. The add and delete methods also pass the slot position as the
 * "ext1" parameter. startReportPageStay is meant to be called on entering the page and
 * stopReportPageStay on leaving, since both use the page id to identify the stay.
 */
package com.tencent.gamehelper.appWidget.stickynote;

import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 手帐桌面卡片配置页数据上报工具类
 */
public class NoteWidgetReportUtil {

    // 页面ID
    public static final int PAGE_ID_NOTE_WIDGET_CONFIGURE = 114062; // 手帐桌面卡片配置

    // 模块ID
    public static final int MODULE_ID = 14;                          // 桌面组件

    // 子模块ID
    public static final int SUB_MODULE_PAGE_VISIT = 27;              // 页面访问
    /**
     * The save, back, exit and module add/delete clicks all share this sub-module id, while page
     * visit and page stay share SUB_MODULE_PAGE_VISIT.
     */
    public static final int SUB_MODULE_CLICK = 33;                   // 按钮点击

    // 事件ID
    public static final int EVENT_PAGE_STAY = 100001;                // 页面停留事件
    public static final int EVENT_PAGE_VISIT = 500001;               // 页面访问事件
    public static final int EVENT_ADD_CLICK = 200638;                // 点击添加模块
    public static final int EVENT_DELETE_CLICK = 200060;             // 点击删除模块
    public static final int EVENT_SAVE_CLICK = 200479;               // 点击保存上传
    public static final int EVENT_BACK_CLICK = 200448;               // 点击返回
    public static final int EVENT_EXIT_CONFIRM_CLICK = 200434;       // 点击放弃退出

    // 动作类型
    public static final int ACTION_STAY = 1;                         // 停留
    public static final int ACTION_CLICK = 2;                        // 点击
    public static final int ACTION_PAGE_VISIT = 5;                   // 页面访问

    /**
     * 上报页面访问
     * moduleid：14 submoduleid：27 eventid：500001 action：5 pageid：114062
     */
    public static void reportPageVisit() {
        // No extra parameters are sent, so null is passed as the map.
        DataReportManager.reportModuleLogData(
                PAGE_ID_NOTE_WIDGET_CONFIGURE,
                EVENT_PAGE_VISIT,
                ACTION_PAGE_VISIT,
                MODULE_ID,
                SUB_MODULE_PAGE_VISIT,
                null
        );
    }

    /**
     * 开始上报页面停留
     * eventid：100001 actionid：1 （进入页面上报开始停留）
     */
    public static void startReportPageStay() {
        // Starts the stay report under the page id, which the matching stopReportPageStay call
        // uses as its key.
        DataReportManager.startReportModuleLogData(
                PAGE_ID_NOTE_WIDGET_CONFIGURE,
                EVENT_PAGE_STAY,
                ACTION_STAY,
                MODULE_ID,
                SUB_MODULE_PAGE_VISIT,
                null
        );
    }

    /**
     * 结束上报页面停留
     */
    public static void stopReportPageStay() {
        // Resets by page id only, so it must be called with the same page id that
        // startReportPageStay used.
        DataReportManager.resetReport(PAGE_ID_NOTE_WIDGET_CONFIGURE);
    }

    /**
     * 上报添加模块点击
     * eventid：200638 moduleid：5
     */
    public static void reportAddModuleClick(int position) {
        // The literal module id 5 is passed here instead of MODULE_ID. The position goes in as a
        // decimal string under "ext1".
        Map<String, String> params = new HashMap<>();
        params.put("ext1", String.valueOf(position)); // ext1：模块位置 int
        DataReportManager.reportModuleLogData(
                PAGE_ID_NOTE_WIDGET_CONFIGURE,
                EVENT_ADD_CLICK,
                ACTION_CLICK,
                5,
                SUB_MODULE_CLICK,
                params
        );
    }

    /**
     * 上报删除模块点击
     * eventid：200060 moduleid：5
     */
    public static void reportDeleteModuleClick(int position) {
        // This mirrors reportAddModuleClick, differing only in the event id.
        Map<String, String> params = new HashMap<>();
        params.put("ext1", String.valueOf(position)); // ext1：模块位置 int
        DataReportManager.reportModuleLogData(
                PAGE_ID_NOTE_WIDGET_CONFIGURE,
                EVENT_DELETE_CLICK,
                ACTION_CLICK,
                5,
                SUB_MODULE_CLICK,
                params
        );
    }

    /**
     * 上报保存上传点击
     * eventid：200479
     */
    public static void reportSaveClick() {
        DataReportManager.reportModuleLogData(
                PAGE_ID_NOTE_WIDGET_CONFIGURE,
                EVENT_SAVE_CLICK,
                ACTION_CLICK,
                MODULE_ID,
                SUB_MODULE_CLICK,
                null
        );
    }

    /**
     * 上报返回点击
     * eventid：200448
     */
    public static void reportBackClick() {
        DataReportManager.reportModuleLogData(
                PAGE_ID_NOTE_WIDGET_CONFIGURE,
                EVENT_BACK_CLICK,
                ACTION_CLICK,
                MODULE_ID,
                SUB_MODULE_CLICK,
                null
        );
    }

    /**
     * 上报放弃退出点击
     * eventid：200434
     */
    public static void reportExitConfirmClick() {
        // Like the save and back reports, this sends no parameters and uses MODULE_ID.
        DataReportManager.reportModuleLogData(
                PAGE_ID_NOTE_WIDGET_CONFIGURE,
                EVENT_EXIT_CONFIRM_CLICK,
                ACTION_CLICK,
                MODULE_ID,
                SUB_MODULE_CLICK,
                null
        );
    }
}

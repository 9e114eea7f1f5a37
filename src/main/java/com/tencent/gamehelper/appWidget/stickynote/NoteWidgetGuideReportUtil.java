/*
 * Sends the analytics events of the sticky-note widget guide page through DataReportManager, and
 * every event carries the same page id and module id. Page views and dwell time are filed under
 * the stay sub-module. The two button clicks use the click sub-module and the click action. Dwell
 * time is tracked as a pair: startReportPageStay starts a timed report keyed by the page id, and
 * stopReportPageStay resets the report for that same id, so the page should call start when shown
 * and stop when it leaves.
 */
package com.tencent.gamehelper.appWidget.stickynote;

import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 便签小组件引导页埋点工具类
 */
public class NoteWidgetGuideReportUtil {

    public static final int MODULE_ID = 14;
    public static final int SUB_MODULE_CLICK = 33;
    public static final int SUB_MODULE_STAY = 27;

    public static final int PAGE_ID_WIDGET_GUIDE = 114068;
    public static final int EVENT_PAGE_PV = 500001;
    public static final int EVENT_PAGE_STAY = 100001;
    public static final int ACTION_PAGE_PV = 5;
    public static final int ACTION_STAY = 1;
    public static final int ACTION_FIRST_STAY = 6;

    public static final int ACTION_CLICK = 2;

    public static final int EVENT_ADD_TUTORIAL_CLICK = 200638;
    public static final int EVENT_EDIT_CLICK = 200333;

    // guide_from 来源参数值（ext1）
    public static final int EXT1_NOTE_WIDGET = 1;    // 便签小组件
    public static final int EXT1_CONTACT = 2;        // 联系客服
    public static final int EXT1_BATTLE_RECORD = 3;
    public static final int EXT1_HOME_TOOL = 4;
    public static final int EXT1_ACCELERATE = 5;

    /**
     * 上报页面PV
     */
    public static void reportPagePV() {
        DataReportManager.reportModuleLogData(PAGE_ID_WIDGET_GUIDE, EVENT_PAGE_PV, ACTION_PAGE_PV, MODULE_ID, SUB_MODULE_STAY, null);
    }

    /**
     * 便携小组件指引页面停留时长
     */
    public static void startReportPageStay() {
        // Timing starts with the first-stay action, not ACTION_STAY. The report is keyed by
        // PAGE_ID_WIDGET_GUIDE, which is the id stopReportPageStay later resets.
        DataReportManager.startReportModuleLogData(PAGE_ID_WIDGET_GUIDE, EVENT_PAGE_STAY, ACTION_FIRST_STAY, MODULE_ID, SUB_MODULE_STAY, null);
    }

    /**
     * 便携小组件指引页面停留时长
     */
    public static void stopReportPageStay() {
        // Only the page id is passed, so this ends whatever report startReportPageStay opened
        // under PAGE_ID_WIDGET_GUIDE.
        DataReportManager.resetReport(PAGE_ID_WIDGET_GUIDE);
    }

    /**
     * 上报"一键添加至教程"点击事件
     */
    public static void reportAddTutorialClick(int guideFrom) {
        Map<String, String> map = new HashMap<String, String>();
        // The caller's source value goes in the ext1 field as text. For example,
        // EXT1_BATTLE_RECORD is sent as ext1 = "3".
        map.put("ext1", String.valueOf(guideFrom));
        DataReportManager.reportModuleLogData(PAGE_ID_WIDGET_GUIDE, EVENT_ADD_TUTORIAL_CLICK, ACTION_CLICK, MODULE_ID, SUB_MODULE_CLICK, map);
    }

    /**
     * 上报"编辑内容"点击事件
     */
    public static void reportEditClick() {
        DataReportManager.reportModuleLogData(PAGE_ID_WIDGET_GUIDE, EVENT_EDIT_CLICK, ACTION_CLICK, MODULE_ID, SUB_MODULE_CLICK, null);
    }
}

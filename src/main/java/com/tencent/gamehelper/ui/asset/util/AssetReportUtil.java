/*
 * Sends asset and depot analytics events through DataReportManager. Each report method passes a
 * fixed event ID, an action type and a module and sub-module pair taken from the constants below.
 * Tab-specific calls convert the tab name into a report type code with getReportType and wrap it
 * in the common parameter map from DataReportManager.getCommonParam. The methods keep no state, so
 * they can be called in any order.
 */
package com.tencent.gamehelper.ui.asset.util;

import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 资产上报工具类
 **/
public class AssetReportUtil {

    /**
     * getReportType sends one of these codes for each AssetBaseUtil tab name; REPORT_TYPE_NONE
     * covers any name not listed.
     */
    public static final String REPORT_TYPE_FASHION = "1";
    public static final String REPORT_TYPE_GUN = "2";
    public static final String REPORT_TYPE_EQUIP = "3";
    public static final String REPORT_TYPE_CARRIER = "4";
    public static final String REPORT_TYPE_BATTLE = "5";
    public static final String REPORT_TYPE_NONE = "0";
    /**
     * Key under which reportShowWindowCommitClick stores the count in its report value map.
     */
    public static final String EXT1 = "ext1";

    /**
     * Commit type codes placed in the common parameters of reportShowWindowCommitClick, chosen
     * from its boolean argument.
     */
    public static final String COMMIT_TYPE_NO_REACH = "1";
    public static final String COMMIT_TYPE_REACH = "2";


    /**
     * 模块：资产
     */
    public static final int MODULE_ASSET = 4;
    /**
     * 子模块：资产
     */
    public static final int SUB_MODULE_ASSET = 33;
    /**
     * 子模块：资产仓库
     */
    public static final int SUB_MODULE_DEPOT = 27;


    /**
     * 上报点击事件
     */
    public static final int ACTION_CLICK = 2;

    /**
     * 上报页面访问事件
     */
    public static final int ACTION_PAGE_VISIT = 5;


    /**
     * 上报事件：资产页面访问
     */
    public static final int EVENT_ASSET_PAGE = 500001;
    /**
     * 上报事件：魅力值子页面布局管理
     */
    public static final int EVENT_CHARM_LAYOUT = 200327;
    /**
     * 上报事件：我的仓库
     */
    public static final int EVENT_DEPOT_ITEM = 200330;

    /**
     * 上报事件：游戏仓库Tab
     */
    public static final int EVENT_DEPOT_TAB = 200332;

    /**
     * 上报事件：仓库排序点击
     */
    public static final int EVENT_DEPOT_SORT = 200331;

    /**
     * 上报事件：仓库页面
     */
    public static final int EVENT_DEPOT_PAGE = 500075;

    /**
     * 上报事件：橱窗分享点击
     */
    public static final int EVENT_SHOW_WINDOW = 200328;

    /**
     * 上报事件：橱窗编辑点击
     */
    public static final int EVENT_SHOW_WINDOW_EDIT = 200333;


    /**
     * 上报事件：橱窗弹窗确认点击
     */
    public static final int EVENT_SHOW_WINDOW_COMMIT = 200334;

    /**
     * 上报事件：游戏币页面
     */
    public static final int EVENT_GOTO_CURRENCY = 200571;

    /**
     * 上报橱窗点击
     */
    public static void reportShowWindowClick() {
        DataReportManager.reportModuleLogData(104002, EVENT_SHOW_WINDOW, ACTION_CLICK, MODULE_ASSET, MODULE_ASSET,
                null);
    }


    public static void reportShowWindowEditClick() {
        DataReportManager.reportModuleLogData(104022, EVENT_SHOW_WINDOW_EDIT, ACTION_CLICK, MODULE_ASSET,
                SUB_MODULE_ASSET, null);
    }

    /**
     * Two maps are sent: the common parameters, which carry the commit type, and a separate value
     * map that holds countSubSuID as a decimal string under EXT1, so 3 becomes "3".
     */
    public static void reportShowWindowCommitClick(boolean isNotReachLimit, int countSubSuID) {
        Map<String, String> param = DataReportManager.getCommonParam(null,
                isNotReachLimit ? COMMIT_TYPE_REACH : COMMIT_TYPE_NO_REACH, null, null, null);
        Map<String, String> reportValue = new HashMap<>();
        reportValue.put(EXT1, String.valueOf(countSubSuID));
        DataReportManager.reportModuleLogData(104002, EVENT_SHOW_WINDOW_COMMIT, ACTION_CLICK, MODULE_ASSET,
                SUB_MODULE_ASSET, reportValue, param);
    }


    /**
     * 上报魅力值布局管理点击
     */
    public static void reportCharmLayoutClick() {

        DataReportManager.reportModuleLogData(104002, EVENT_CHARM_LAYOUT, ACTION_CLICK, MODULE_ASSET, SUB_MODULE_ASSET,
                null);
    }

    /**
     * 上报游戏币页面
     */
    public static void reportGotoCurrencyClick() {
        DataReportManager.reportModuleLogData(104002, EVENT_GOTO_CURRENCY, ACTION_CLICK, MODULE_ASSET, SUB_MODULE_ASSET,
                null);
    }

    /**
     * 上报仓库Tab点击
     */
    public static void reportDepotTabClick(String tabName) {
        // The tab name is turned into its report type code, so the event records which tab was
        // clicked.
        Map<String, String> param = getReportCommonMap(tabName);
        DataReportManager.reportModuleLogData(104002, EVENT_DEPOT_TAB, ACTION_CLICK, MODULE_ASSET, SUB_MODULE_ASSET,
                null, param);
    }

    /**
     * 上报仓库单个item点击
     */
    public static void reportDepotItemClick(String tabName) {
        // Builds the same tab-derived parameters as the tab click, sent under the depot item event
        // instead.
        Map<String, String> param = getReportCommonMap(tabName);
        DataReportManager.reportModuleLogData(104002, EVENT_DEPOT_ITEM, ACTION_CLICK, MODULE_ASSET, SUB_MODULE_ASSET,
                null, param);
    }

    /**
     * 上报仓库排序点击
     */
    public static void reportDepotSortClick() {
        DataReportManager.reportModuleLogData(104002, EVENT_DEPOT_SORT, ACTION_CLICK, MODULE_ASSET, SUB_MODULE_ASSET,
                null);
    }

    /**
     * 上报资产页面筛选
     */
    public static void reportAssetFilter() {
        DataReportManager.reportModuleLogData(104002, 200148, ACTION_CLICK, 5,
                SUB_MODULE_ASSET, null);
    }

    /**
     * 上报仓库页面
     */
    public static void reportDepotPageVisit() {
        // Page visits use ACTION_PAGE_VISIT rather than ACTION_CLICK and report under the depot
        // sub-module.
        DataReportManager.reportModuleLogData(104022, EVENT_DEPOT_PAGE, ACTION_PAGE_VISIT, MODULE_ASSET,
                SUB_MODULE_DEPOT, null);
    }

    /**
     * 上报资产页面
     */
    public static void reportAssetLayout() {
        DataReportManager.reportModuleLogData(104002, EVENT_ASSET_PAGE, ACTION_PAGE_VISIT, 5, SUB_MODULE_DEPOT,
                null);
    }


    /**
     * Public so other callers can reuse the same parameter map. Only the second argument of
     * getCommonParam is set, to the tab's report type code.
     */
    public static Map<String, String> getReportCommonMap(String tabName) {
        Map<String, String> param = DataReportManager.getCommonParam(null, getReportType(tabName), null, null, null);
        return param;
    }

    /**
     * A null tabName throws NullPointerException, because switching on a String calls hashCode.
     * Any other unmatched name returns REPORT_TYPE_NONE.
     */
    private static String getReportType(String tabName) {
        switch (tabName) {
            case AssetBaseUtil.TAB_FASHION:
                return REPORT_TYPE_FASHION;
            case AssetBaseUtil.TAB_GUN:
                return REPORT_TYPE_GUN;
            case AssetBaseUtil.TAB_EQUIP:
                return REPORT_TYPE_EQUIP;
            case AssetBaseUtil.TAB_CARRIER:
                return REPORT_TYPE_CARRIER;
            case AssetBaseUtil.TAB_BATTLE:
                return REPORT_TYPE_BATTLE;
            default:
                return REPORT_TYPE_NONE;
        }
    }

}

/*
 * Builds and sends usage reports for the bag page through DataReportManager, all under page report
 * ID 105033. Each report method pairs an event constant with an action, the bag module and a
 * sub-module. Reports about an item attach an extension map with its type, subtype and item ID.
 * Page-stay timing is started and later reset by a matching pair of calls.
 */
package com.tencent.gamehelper.ui.campbag.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.campbag.model.BagItemBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 培养舱背包上报util
 */
public class BagReportUtil {

    // 进入页面
    public static final int EVENT_PAGE_VISIT = 500001;
    // 页面停留
    public static final int EVENT_PAGE_STAY = 100001;
    // 道具tab
    public static final int EVENT_BAG_TAB = 200283;
    // 道具子tab
    public static final int EVENT_BAG_SUB_TAB = 200429;
    // 使用道具
    public static final int EVENT_USE_ITEM = 200195;
    // 使用二次确认弹框
    public static final int EVENT_USE_DIALOG = 300051;
    // 确定使用
    public static final int EVENT_USE_CONFIRM = 200420;
    // 取消使用
    public static final int EVENT_USE_CANCEL = 200165;

    // 最外层模块
    public static final int MODULE_BAG = 5;
    // 二级模块子页面
    public static final int SUB_MODULE_VISIT = 27;
    /**
     * Sub-module used by the tab, sub-tab and item-use click reports.
     */
    public static final int SUB_MODULE_BAG = 33;
    /**
     * Sub-module used only by the exposure report for the use confirmation dialog.
     */
    public static final int SUB_MODULE_DIALOG = 37;

    // 进入页面
    public static final int ACTION_PAGE_VISIT = 5;
    // 停留
    public static final int ACTION_STAY = 1;
    // 点击
    public static final int ACTION_CLICK = 2;
    // 曝光
    public static final int ACTION_EXPOSE = 3;

    /* 上报字段*/
    public static final String EXT1 = "ext1";//道具主类型
    public static final String EXT2 = "ext2";//道具子类型
    public static final String EXT5 = "ext5";//道具ID


    /**
     * Main type only, so ext2 is sent as 0 and no item ID is added.
     */
    public static Map<String, String> getReportExtMap(int typeID) {
        return getReportExtMap(typeID, 0, null);
    }

    public static Map<String, String> getReportExtMap(int typeID, int subTypeID) {
        return getReportExtMap(typeID, subTypeID, null);
    }

    /**
     * ext1 and ext2 are always set, while ext5 is added only for a non-empty item ID. Example: (3,
     * 0, null) gives {ext1=3, ext2=0}; (3, 12, abc) also adds ext5=abc.
     */
    public static Map<String, String> getReportExtMap(int typeID, int subTypeID, String itemID) {
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(EXT1, String.valueOf(typeID));
        reportMap.put(EXT2, String.valueOf(subTypeID));
        if(!TextUtils.isEmpty(itemID)) {
            reportMap.put(EXT5, itemID);
        }
        return reportMap;
    }

    /* 上报逻辑，105033 为背包页面的上报ID */
    public static void startReportPageStay() {
        // Starts stay timing for the page; stopReportPageStay resets the same report ID.
        DataReportManager.startReportModuleLogData(105033,
                EVENT_PAGE_STAY, ACTION_STAY, MODULE_BAG, SUB_MODULE_VISIT, null);
    }

    public static void stopReportPageStay() {
        DataReportManager.resetReport(105033);
    }

    public static void reportPageVisit() {
        DataReportManager.reportModuleLogData(105033,
                EVENT_PAGE_VISIT, ACTION_PAGE_VISIT, MODULE_BAG, SUB_MODULE_VISIT, null);
    }

    /**
     * 点击道具tab
     */
    public static void reportTabClick(int typeID) {
        // Tab clicks carry the type only, so ext2 reads 0.
        DataReportManager.reportModuleLogData(105033,
                EVENT_BAG_TAB, ACTION_CLICK, MODULE_BAG, SUB_MODULE_BAG, getReportExtMap(typeID));
    }

    /**
     * 点击道具子tab
     */
    public static void reportSubTabClick(int typeID, int subTypeID) {
        DataReportManager.reportModuleLogData(105033,
                EVENT_BAG_SUB_TAB, ACTION_CLICK, MODULE_BAG, SUB_MODULE_BAG, getReportExtMap(typeID, subTypeID));
    }

    /**
     * 使用道具
     */
    public static void reportUseItemClick(@Nullable BagItemBean item) {
        // A null item sends the report with no extension map at all, rather than an empty one.
        Map<String, String> reportMap = null;
        if(item != null) {
            reportMap = getReportExtMap(item.typeID, item.subTypeID, item.itemID);
        }
        DataReportManager.reportModuleLogData(105033,
                EVENT_USE_ITEM, ACTION_CLICK, MODULE_BAG, SUB_MODULE_BAG, reportMap);
    }

    /**
     * 使用道具二次确认弹框
     */
    public static void reportUseDialogExpose(@Nullable BagItemBean item) {
        // Uses the exposure action and the dialog sub-module, unlike the click reports next to it.
        Map<String, String> reportMap = null;
        if(item != null) {
            reportMap = getReportExtMap(item.typeID, item.subTypeID, item.itemID);
        }
        DataReportManager.reportModuleLogData(105033,
                EVENT_USE_DIALOG, ACTION_EXPOSE, MODULE_BAG, SUB_MODULE_DIALOG, reportMap);
    }

    /**
     * 确定使用
     */
    public static void reportUseConfirmClick(@Nullable BagItemBean item) {
        Map<String, String> reportMap = null;
        if(item != null) {
            reportMap = getReportExtMap(item.typeID, item.subTypeID, item.itemID);
        }
        DataReportManager.reportModuleLogData(105033,
                EVENT_USE_CONFIRM, ACTION_CLICK, MODULE_BAG, SUB_MODULE_BAG, reportMap);
    }

    /**
     * 取消使用
     */
    public static void reportUseCancelClick(@Nullable BagItemBean item) {
        Map<String, String> reportMap = null;
        if(item != null) {
            reportMap = getReportExtMap(item.typeID, item.subTypeID, item.itemID);
        }
        DataReportManager.reportModuleLogData(105033,
                EVENT_USE_CANCEL, ACTION_CLICK, MODULE_BAG, SUB_MODULE_BAG, reportMap);
    }
}

/*
 * Builds and sends analytics events for the column list page, its banner, its column rows and the
 * articles inside them, all through DataReportManager. Each public report method pairs one fixed
 * event id with an action, module and submodule code, and attaches an ext map or a common map
 * built by the private helpers. Column-level events carry the column id under ext5 and a fixed
 * type 7 under ext2. Article events carry a video or multi-pic label plus the article's ids and
 * user id. reportInfoColumnExpose and reportInfoColumnClick pass 101004 as the first argument
 * instead of 101022, and they also merge position and recommendation fields into the common map.
 */
package com.tencent.gamehelper.ui.column;

import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.statistics.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 专栏相关埋点
 */
public class ColumnReportUtil {
    /**
     * Keys under which getColumnReportExtMap stores the column type and the column id.
     */
    public static final String EXT2 = "ext2";
    public static final String EXT5 = "ext5";

    /**
     * Passed as the module, submodule and action arguments; each report method picks the action
     * that matches the kind of event it sends.
     */
    public static final int MODULE_COLUMN = 1;
    public static final int SUB_MODULE_DEFAULT = 0;
    public static final int ACTION_PAGE_STAY = 1;
    public static final int ACTION_CLICK = 2;
    public static final int ACTION_EXPOSE = 3;
    public static final int ACTION_PAGE_VISIT = 5;

    /**
     * Each of these event ids is used by exactly one report method below.
     */
    public static final int EVENT_COLUMN_LIST_PV = 500001;
    public static final int EVENT_COLUMN_ITEM_CLICK = 200370;
    public static final int EVENT_COLUMN_LIST_PS = 100001;
    public static final int EVENT_BANNER_CLICK = 200209;
    public static final int EVENT_BANNER_EXPOSE = 300011;
    public static final int EVENT_BANNER_SCROLL = 200411;
    public static final int EVENT_COLUMN_ITEM_EXPOSE = 300023;

    // 资讯曝光，点击
    public static final int SUB_MODULE_INFO_EXPOSE = 25;
    /**
     * Used only by reportInfoColumnClick; SUB_MODULE_INFO_EXPOSE is used only by
     * reportInfoColumnExpose.
     */
    public static final int SUB_MODULE_INFO_CLICK = 33;
    // 资讯详情和专栏列表资讯曝光
    public static final int EVENT_ITEM_INFO_EXPOSE = 300003;
    // 资讯详情和专栏列表资讯点击
    public static final int EVENT_ITEM_INFO_CLICK = 200054;

    /**
     * 专栏排序点击
     */
    public static final int EVENT_SORT_CLICK = 200331;

    //---------------专栏列表和专栏详情相关-----------------

    public static void resetReport() {
        // Takes the same first argument, 101022, as every column list event in this section.
        DataReportManager.resetReport(101022);
    }


    /**
     * 专栏列表页
     */
    public static void reportColumnListPageVisit() {
        // Passes the literals 1 and 0, which equal MODULE_COLUMN and SUB_MODULE_DEFAULT, and sends
        // no ext map.
        DataReportManager.reportModuleLogData(101022, EVENT_COLUMN_LIST_PV, ACTION_PAGE_VISIT, 1, 0, null);
    }


    /**
     * 专栏列表页驻留时长
     */
    public static void reportColumnListPageStay() {
        // Uses the start variant of the report call, unlike the one-shot reportModuleLogData calls
        // elsewhere in this class.
        DataReportManager.startReportModuleLogData(101022, EVENT_COLUMN_LIST_PS, ACTION_PAGE_STAY, MODULE_COLUMN, SUB_MODULE_DEFAULT, null);
    }


    /**
     * 顶部banner轮播
     */
    public static void reportBannerScroll() {
        // A banner scroll is sent with ACTION_CLICK and carries no column id.
        DataReportManager.reportModuleLogData(101022, EVENT_BANNER_SCROLL, ACTION_CLICK, MODULE_COLUMN, SUB_MODULE_DEFAULT, null);
    }

    /**
     * 专栏banner点击
     */
    public static void reportBannerClick(long columnId) {
        DataReportManager.reportModuleLogData(101022, EVENT_BANNER_CLICK, ACTION_CLICK, MODULE_COLUMN, SUB_MODULE_DEFAULT, getColumnReportExtMap(columnId));
    }

    /**
     * 专栏banner曝光
     */
    public static void reportBannerExpose(long columnId) {
        DataReportManager.reportModuleLogData(101022, EVENT_BANNER_EXPOSE, ACTION_EXPOSE, MODULE_COLUMN, SUB_MODULE_DEFAULT, getColumnReportExtMap(columnId));
    }


    /**
     * 专栏列表含最新资讯的专栏点击
     */
    public static void reportColumnItemClick(long columnId) {
        DataReportManager.reportModuleLogData(101022, EVENT_COLUMN_ITEM_CLICK, ACTION_CLICK, MODULE_COLUMN, SUB_MODULE_DEFAULT, getColumnReportExtMap(columnId));
    }

    /**
     * 专栏列表含最新资讯的专栏曝光
     */
    public static void reportColumnItemExpose(long columnId) {
        DataReportManager.reportModuleLogData(101022, EVENT_COLUMN_ITEM_EXPOSE, ACTION_EXPOSE, MODULE_COLUMN, SUB_MODULE_DEFAULT, getColumnReportExtMap(columnId));
    }

    /**
     * 专栏item中资讯点击
     */
    public static void reportItemInfoClick(InformationBean info) {
        DataReportManager.reportModuleLogData(101022, EVENT_ITEM_INFO_CLICK, ACTION_CLICK, MODULE_COLUMN, SUB_MODULE_DEFAULT, getInfoReportExtMap(info));
    }

    /**
     * 专栏item中资讯曝光
     */
    public static void reportItemInfoExpose(InformationBean info) {
        DataReportManager.reportModuleLogData(101022, EVENT_ITEM_INFO_EXPOSE, ACTION_EXPOSE, MODULE_COLUMN, SUB_MODULE_DEFAULT, getInfoReportExtMap(info));
    }


    /**
     * 专栏排序项
     */
    public static void reportSortClick(String type) {
        // This overload sends a null ext map and puts the sort code into the common map.
        DataReportManager.reportModuleLogData(101022, EVENT_SORT_CLICK, ACTION_CLICK, MODULE_COLUMN, SUB_MODULE_DEFAULT, null, getReportCommonMap(type));
    }

    private static String getReportType(String type) {
        // A string switch calls hashCode on its argument, so a null type throws
        // NullPointerException. For example, "createTime" maps to "2", and any unlisted value
        // falls through to "0".
        switch (type) {
            case "subTotal":
                return "1";
            case "createTime":
                return "2";
            case "lastUpdate":
                return "3";
        }
        return "0";
    }

    private static Map<String, String> getReportCommonMap(String type) {
        // Only the second parameter is filled, with the sort code; every other slot is null.
        return DataReportManager.getCommonParam(null, getReportType(type), null, null, null);
    }

    public static Map<String, String> getColumnReportExtMap(long columnId) {
        // A new map is built on each call, so callers can add to it. For example, columnId 42
        // gives ext2="7" and ext5="42".
        Map<String, String> map = new HashMap<>();
        // ext2 专栏类型---7：专栏，
        map.put(EXT2, String.valueOf(7));
        // ext5 专栏Id
        map.put(EXT5, String.valueOf(columnId));
        return map;
    }

    private static Map<String, String> getInfoReportExtMap(InformationBean informationBean) {
        // The bean is dereferenced without a check, so callers must pass a non-null article. The
        // label is "video" only when f_isVideo is exactly 1; any other value gives "multi pic".
        String label = "";
        if (informationBean.f_isVideo == 1) {
            label = "video";
        } else {
            label = "multi pic";
        }
        // Argument order is null, "1", the label, f_infoId, f_docid and userId. The numbers are
        // converted to strings, and f_docid is passed as it is.
        return DataReportManager.getExtParam(null, String.valueOf(1), label
                , String.valueOf(informationBean.f_infoId)
                , informationBean.f_docid
                , String.valueOf(informationBean.userId));
    }

    //---------------专栏列表和详情相关end-----------------


    //资讯公共的上报Map
    public static Map<String, String> getInfoColumnCommonMap(int pos, int relateInfoId) {
        // pos is zero-based but is reported one-based, so position 0 is sent as "1".
        return DataReportManager.getCommonParam(String.valueOf(pos + 1), String.valueOf(relateInfoId), null, null, null);
    }

    public static Map<String, String> getInfoRecommendMap(InformationBean relateInfo) {
        return ReportUtil.getInfoRecommendMap(relateInfo);
    }


    /**
     * 资讯曝光
     */
    public static void reportInfoColumnExpose(InformationBean data, int pos, int relateInfoId) {
        Map<String, String> infoExtMap = getInfoReportExtMap(data);
        Map<String, String> commonMap = getInfoColumnCommonMap(pos, relateInfoId);
        // putAll overwrites any key that already exists in the common map with the recommendation
        // value.
        commonMap.putAll(getInfoRecommendMap(data));
        // Sent with first argument 101004 rather than 101022, with SUB_MODULE_INFO_EXPOSE as the
        // submodule.
        DataReportManager.reportModuleLogData(101004, EVENT_ITEM_INFO_EXPOSE, ACTION_EXPOSE, MODULE_COLUMN, SUB_MODULE_INFO_EXPOSE, infoExtMap, commonMap);
    }


    /**
     * 资讯点击
     */
    public static void reportInfoColumnClick(InformationBean data, int pos, int relateInfoId) {
        // Builds the same maps as the exposure path; only the event, action and submodule differ.
        Map<String, String> infoExtMap = getInfoReportExtMap(data);
        Map<String, String> commonMap = getInfoColumnCommonMap(pos, relateInfoId);
        commonMap.putAll(getInfoRecommendMap(data));
        DataReportManager.reportModuleLogData(101004, EVENT_ITEM_INFO_CLICK, ACTION_CLICK, MODULE_COLUMN, SUB_MODULE_INFO_CLICK, infoExtMap, commonMap);
    }


}

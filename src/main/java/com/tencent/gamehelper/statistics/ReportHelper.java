package com.tencent.gamehelper.statistics;

import java.util.Map;

/**
 * Module-log reports for the friend list and the asset pages, sent through
 * {@link DataReportManager}.
 */
public class ReportHelper {

    public static void report(int page, int eventId, int actionType, int moduleId, int subModuleId, Map<String, String> ext) {
        DataReportManager.reportModuleLogData(page, eventId, actionType, moduleId, subModuleId, ext);
    }

    public static void report(int page, int eventId, int actionType, int moduleId, int subModuleId, Map<String, String> ext,
                              Map<String, String> commonMap) {
        DataReportManager.reportModuleLogData(page, eventId, actionType, moduleId, subModuleId, ext, commonMap);
    }

    /** The value as ext1. */
    public static Map<String, String> buildExtra(String ext1) {
        return DataReportManager.getExtParam(ext1);
    }

    /** The values as ext1..ext5; empty ones are left out. */
    public static Map<String, String> buildReportMap(String ext1, String ext2, String ext3, String ext4, String ext5) {
        return DataReportManager.getExtParam(ext1, ext2, ext3, ext4, ext5);
    }
}

/*
 * Sends fixed analytics events through DataReportManager.reportModuleLogData, with one static
 * method per event id. Each method passes the caller's zone id, the event id and three fixed
 * numbers. In every call the first of those numbers equals the event id's leading digit. Only
 * reportTypedEvent200060 passes extra parameters; the others send null.
 */
package com.tencent.g4p.chathistory.backup;

import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;

public class ChatReportLogger {
    /**
     * Every 2xxxxx event except 200060 is sent with the fixed numbers 2, 6, 33.
     */
    public static void reportEvent200558(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 200558, 2, 6, 33, null);
    }

    public static void reportEvent200557(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 200557, 2, 6, 33, null);
    }

    public static void reportEvent200420(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 200420, 2, 6, 33, null);
    }

    /**
     * @param isOpen true 上报 type 为 "1"，否则为 "2"
     */
    public static void reportTypedEvent200060(int zoneId, boolean isOpen) {
        // A new map is built per call, so each report gets its own parameter map.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", isOpen ? "1" : "2");
        DataReportManager.reportModuleLogData(zoneId, 200060, 2, 6, 38, hashMap);
    }

    public static void reportEvent200212(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 200212, 2, 6, 33, null);
    }

    /**
     * Sent with 5, 6, 27, unlike the 2xxxxx events.
     */
    public static void reportEvent500001(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 500001, 5, 6, 27, null);
    }

    public static void reportEvent200433(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 200433, 2, 6, 33, null);
    }

    public static void reportEvent200434(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 200434, 2, 6, 33, null);
    }

    /**
     * Sent with 3, 6, 37, the only event here using 37.
     */
    public static void reportEvent300029(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 300029, 3, 6, 37, null);
    }

    public static void reportEvent200559(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 200559, 2, 6, 33, null);
    }

    /**
     * Both 4xxxxx events share 4, 6, 38.
     */
    public static void reportEvent400094(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 400094, 4, 6, 38, null);
    }

    public static void reportEvent400095(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 400095, 4, 6, 38, null);
    }

    public static void reportEvent200556(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 200556, 2, 6, 33, null);
    }

    public static void reportEvent200555(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 200555, 2, 6, 33, null);
    }

    public static void reportEvent200554(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 200554, 2, 6, 33, null);
    }

    public static void reportEvent200454(int zoneId) {
        DataReportManager.reportModuleLogData(zoneId, 200454, 2, 6, 33, null);
    }

}

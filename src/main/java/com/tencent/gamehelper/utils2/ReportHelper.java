/*
 * Builds parameter maps for analytics events and sends them through
 * DataReportManager.reportModuleLogData. Internal type codes are translated into a report type and
 * a location code along the way.
 */
package com.tencent.gamehelper.utils2;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报辅助类
 */
public class ReportHelper {

    /**
     * 构建通用的上报参数
     */
    public static Map<String, String> buildReportParams(boolean isFloat, int type, long uid) {
        // location is "1" for the floating case and "2" otherwise; ext9 is "1" when uid matches
        // the signed-in user from AccountMgr and "2" otherwise.
        Map<String, String> param = new HashMap<>();
        param.put("location", isFloat ? "1" : "2");
        param.put("type", String.valueOf(getReportType(type)));
        param.put("ext9", uid == AccountMgr.getInstance().getMyselfUserId() ? "1" : "2");
        return param;
    }

    public static Map<String, String> buildRoleParams(long roleId) {
        Map<String, String> param = new HashMap<>();
        param.put("ext6", String.valueOf(roleId));
        return param;
    }

    public static void reportLocationEvent(boolean isFloat, int type, long uid) {
        Map<String, String> param = buildReportParams(isFloat, type, uid);
        // Adds ext1 from getLocationCode to the shared params; type 7, for example, reports type 4
        // and ext1 2.
        param.put("ext1", String.valueOf(getLocationCode(type)));
        DataReportManager.reportModuleLogData(104001, 200032, 2, 4, 33, param);
    }

    public static void reportTypeEvent(int type, long uid) {
        Map<String, String> param = new HashMap<>();
        // Uses the same type and ext9 values as buildReportParams but has no location entry.
        param.put("type", String.valueOf(getReportType(type)));
        param.put("ext9", uid == AccountMgr.getInstance().getMyselfUserId() ? "1" : "2");
        DataReportManager.reportModuleLogData(104001, 200030, 2, 4, 1, param);
    }

    public static void reportMessageEvent(long uid, int messageId, int agentId, long roleId) {
        Map<String, String> param = new HashMap<>();

        // Here location and type carry the message id and agent id directly rather than mapped
        // codes.
        param.put("location", String.valueOf(messageId));
        param.put("type", String.valueOf(agentId));
        param.put("ext5", String.valueOf(roleId));
        param.put("ext9", uid == AccountMgr.getInstance().getMyselfUserId() ? "1" : "2");

        DataReportManager.reportModuleLogData(104001, 200212, 2, 4, 33, param);

    }

    public static int getReportType(int type) {
        // Maps 1, 3 and 4 to 1, 5 to 2, 6 to 3, 2 and 7 to 4, and any other value to 0.
        if (type == 1
                || type == 4
                || type == 3) {
            return 1;
        } else if (type == 5) {
            return 2;
        } else if (type == 6) {
            return 3;
        } else if (type == 2
                || type == 7) {
            return 4;
        }
        return 0;
    }

    public static int getLocationCode(int type) {
        // Maps 1 and 2 to 1, 3 and 7 to 2, 4 to 3, and anything else, including 5 and 6, to 0.
        if (type == 1 || type == 2) {
            return 1;
        } else if (type == 3 || type == 7) {
            return 2;
        } else if (type == 4) {
            return 3;
        } else {
            return 0;
        }
    }
}

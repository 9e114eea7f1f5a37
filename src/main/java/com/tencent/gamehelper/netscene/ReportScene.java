/*
 * Sends a report to /report/report. Callers fill a ReportSceneInfo, and the constructor copies its
 * fields into a final map under the server's key names, such as userId to reportUserId. onNetEnd
 * returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 举报接口
 */
public class ReportScene extends BaseNetScene {

    private final Map<String, Object> params;

    @Override
    public String getSceneCmd() {
        return "/report/report";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data) {
        return 0;
    }

    /**
     * reportSceneInfo must be non-null. Its values are read once here, so later changes to it do
     * not reach the request.
     */
    public ReportScene(ReportSceneInfo reportSceneInfo) {
        params = new HashMap<String, Object>();
        params.put("reportUserId", reportSceneInfo.userId);
        params.put("reportRoleId", reportSceneInfo.roleId);
        // int fields are boxed explicitly, while String fields may be null and are put in as they
        // are.
        params.put("type", Integer.valueOf(reportSceneInfo.type));
        params.put("reason", Integer.valueOf(reportSceneInfo.reason));
        params.put("originKey", reportSceneInfo.originKey);
        params.put("gameId", Integer.valueOf(reportSceneInfo.gameId));
        params.put("category", Integer.valueOf(reportSceneInfo.category));
        params.put("desc", reportSceneInfo.desc);
        params.put("evidenceImgUrls", reportSceneInfo.evidenceImgUrls);
        params.put("reportSessionId", reportSceneInfo.reportSessionId);
    }

    /**
     * A plain mutable holder with public fields and no checks: unset ints stay 0 and unset strings
     * stay null.
     */
    public static class ReportSceneInfo {
        public String userId;
        public String roleId;
        public int type;
        public int reason;
        public String originKey;
        public int gameId;
        public int category;
        public String desc;
        public String evidenceImgUrls;
        public String reportSessionId;
    }
}

/*
 * Requests /user/getfollowvideos with a raw time and an optional doc id; setReportExtParam can
 * attach report data as a nested JSON object.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFollowVideoScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/user/getfollowvideos";
    }

    /**
     * An empty or null docId leaves iDocId out of the map; rawTime is always sent.
     */
    public GetFollowVideoScene(String docId, long time) {
        if (!TextUtils.isEmpty(docId)) {
            this.params.put("iDocId", docId);
        }
        this.params.put("rawTime", Long.valueOf(time));
    }

    /**
     * getRequestParams hands back this same map, so ext_params is included only if this runs
     * before the map is read; a second call replaces it. An empty pageId makes the call a no-op.
     */
    public void setReportExtParam(String pageId, String ext1) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        if (this.params != null) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("pageId", pageId);
                jSONObject.put("ext1", ext1);
                this.params.put("ext_params", jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}

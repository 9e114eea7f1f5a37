/*
 * Requests /game/getfeedbackurl for a page name and feedback id, adding the user id returned by
 * AccountMgr.getMyselfUserId().
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

public class GetFeedbackUrlScene extends BaseNetScene {
    Map<String, Object> params;

    /**
     * userId is read once here, so a scene built before an account change keeps the earlier user
     * id.
     */
    public GetFeedbackUrlScene(String pageName, String feedbackId) {
        HashMap hashMap = new HashMap();
        this.params = hashMap;
        hashMap.put("userId", AccountMgr.getInstance().getMyselfUserId());
        this.params.put("pageName", pageName);
        this.params.put("feedbackId", feedbackId);
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public String getSceneCmd() {
        return "/game/getfeedbackurl";
    }
}

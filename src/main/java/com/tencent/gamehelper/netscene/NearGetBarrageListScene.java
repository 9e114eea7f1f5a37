/*
 * Builds the /near/getbarragelist request for one page on behalf of the platform account, ignoring
 * the response.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NearGetBarrageListScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/near/getbarragelist";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public NearGetBarrageListScene(int page) {
        // The user id comes from the platform account at construction time, and the page is passed
        // on unchanged with no offset.
        this.params.put("userId", AccountMgr.getInstance().getPlatformAccountInfo().userId);
        this.params.put("page", Integer.valueOf(page));
    }
}

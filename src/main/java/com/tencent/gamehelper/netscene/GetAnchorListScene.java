/*
 * Builds the paged /game/getanchorlistbytag request from a tag string and a page number; the
 * response is not handled in this class.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetAnchorListScene extends BaseNetScene {
    private final Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/game/getanchorlistbytag";
    }

    protected int onNetEnd(int i, int i2, String str, JSONObject jSONObject) {
        return 0;
    }

    /**
     * The page number is sent as given; nothing here keeps it positive.
     */
    public GetAnchorListScene(String tag, int page) {
        this.params.put("tag", tag);
        this.params.put("page", Integer.valueOf(page));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}

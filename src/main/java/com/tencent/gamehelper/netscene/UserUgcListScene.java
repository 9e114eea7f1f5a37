/*
 * Builds a /ugc/authorpage request for one user's page of items, sending friendUserId, pageId and
 * a fixed pageSize of 10; it adds no reply handling of its own.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class UserUgcListScene extends BaseNetScene {
    private static final int defaultPageSize = 10;
    private Map<String, Object> params;

    public UserUgcListScene(long friendUserId,  int pageId) {
        params = new HashMap<>();
        params.put("friendUserId", friendUserId);
        params.put("pageId", pageId);
        params.put("pageSize", defaultPageSize);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/ugc/authorpage";
    }

}

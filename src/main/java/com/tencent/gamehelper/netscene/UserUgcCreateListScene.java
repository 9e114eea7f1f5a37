/*
 * Builds a /ugc/ugcmauthorpage request for one user's page of items, sending friendUserId, pageId
 * and the caller's pageSize; it adds no reply handling of its own.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class UserUgcCreateListScene extends BaseNetScene {
    private static final int defaultPageSize = 100;
    private Map<String, Object> params;

    public UserUgcCreateListScene(long friendUserId,  int pageId, int pageSize) {
        params = new HashMap<>();
        params.put("friendUserId", friendUserId);
        params.put("pageId", pageId);
        params.put("pageSize", pageSize);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/ugc/ugcmauthorpage";
    }

}

/*
 * Builds a paged /play/customsettingwatchlist request for one user and setting type, paging by
 * lastIndex and pageNum.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetPersonSubscribeSensitiveScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/play/customsettingwatchlist";
    }

    public GetPersonSubscribeSensitiveScene(long friendUserId, int settingType, int lastIndex, final int pageNum, boolean pullAll) {
        this.params.put("friendUserId", Long.valueOf(friendUserId));
        this.params.put("settingType", Integer.valueOf(settingType));
        this.params.put("lastIndex", Integer.valueOf(lastIndex));
        this.params.put("pageNum", Integer.valueOf(pageNum));
        // The boolean is sent as an integer: true becomes 1, false becomes 0.
        this.params.put("pullAll", Integer.valueOf(pullAll ? 1 : 0));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}

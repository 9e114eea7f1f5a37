/*
 * Requests one page of a friend's custom-setting watch list, with reply handling left to the
 * inherited onNetEnd.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class CustomSettingWatchListScene extends BaseNetScene {

    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public CustomSettingWatchListScene(long friendUserId, int type, int lastIndex, int pageNum, boolean isPullAll) {
        requestParams.put("friendUserId", friendUserId);
        // The type argument is sent under the key "settingType".
        requestParams.put("settingType", type);
        requestParams.put("lastIndex", lastIndex);
        requestParams.put("pageNum", pageNum);
        // The boolean is encoded as 1 or 0.
        requestParams.put("pullAll", isPullAll ? 1 : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/play/customsettingwatchlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}

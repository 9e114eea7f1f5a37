package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of the sensitivity settings a user watches, of one setting type, after the lastIndex
 * cursor. pullAll goes out as 1 or 0.
 */
public class SubscribeListScene extends AppNetScene {
    private Map<String, Object> params = new HashMap<>();

    public SubscribeListScene(long friendUserId, int settingType, int lastIndex, int pageNum, boolean pullAll) {
        params.put("friendUserId", friendUserId);
        params.put("settingType", settingType);
        params.put("lastIndex", lastIndex);
        params.put("pageNum", pageNum);
        params.put("pullAll", pullAll ? 1 : 0);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/customsettingwatchlist";
    }
}

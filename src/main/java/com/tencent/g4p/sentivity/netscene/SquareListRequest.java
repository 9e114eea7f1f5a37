package com.tencent.g4p.sentivity.netscene;

import com.tencent.gamehelper.netscene.AppNetScene;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of the square's shared settings of one setting type, after the lastIndex cursor,
 * filtered by finger and device unless all is set. userId is not sent.
 */
public class SquareListRequest extends AppNetScene {
    private Map<String, Object> params = new HashMap<>();

    public SquareListRequest(int userId, int settingType, int lastIndex, int pageNum, boolean all, String finger, String device) {
        params.put("settingType", settingType);
        params.put("lastIndex", lastIndex);
        params.put("pageNum", pageNum);
        params.put("all", all ? 1 : 0);
        params.put("finger", finger);
        params.put("device", device);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/squarecustomsetting";
    }
}

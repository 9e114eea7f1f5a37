/*
 * Requests /moment/getcolumnwinners with four ints: userId, columnId, momentId and currentSection,
 * all set in the constructor. onNetEnd reads nothing from the reply and returns 0, so the
 * parameters are the whole of what this scene contributes.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ColumnShareWinScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public ColumnShareWinScene(int userId, int columnId, int momentId, int currentSection){
        params.put("userId", userId);
        params.put("columnId", columnId);
        params.put("momentId", momentId);
        params.put("currentSection", currentSection);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errCode, String errMsg, JSONObject response) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getcolumnwinners";
    }
}

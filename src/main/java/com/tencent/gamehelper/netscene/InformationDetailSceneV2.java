/*
 * Builds the parameter map for a /game/detailinfov2 request that fetches one info item's detail,
 * with apiVersion fixed at 1. onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InformationDetailSceneV2 extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public InformationDetailSceneV2(long infoId, int gameId, int relatedVideoPos, String imgInfo,int raw) {
        params.put("iInfoId", infoId);
        params.put("gameId", gameId);
        params.put("pos", relatedVideoPos);
        params.put("apiVersion", 1);
        // Concatenating with "" turns a null imgInfo into the text "null" instead of storing a
        // null value.
        params.put("imgInfo", imgInfo + "");
        // raw is sent only when positive, so 0 or a negative value leaves the key out.
        if (raw > 0) {
            params.put("raw", raw);
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * getRequestParams returns this same map, so these entries overwrite constructor values that
     * share a key, such as pos; null adds nothing.
     */
    public void setExtraParams(Map<String, Object> extraParams) {
        if (extraParams != null) {
            params.putAll(extraParams);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/detailinfov2";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {
        return 0;
    }
}

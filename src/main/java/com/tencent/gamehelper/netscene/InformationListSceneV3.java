/*
 * Builds the parameters for a /game/listinfov3 request for a page of items, with gameId fixed at
 * 20004 and optional pos2 and tag; onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InformationListSceneV3 extends BaseNetScene {

    private final Map<String, Object> params = new HashMap<>();

    public InformationListSceneV3(long infoSourceID,int page, int relatedVideoPos, int detailNav, String tagName) {
        params.put("gameId", 20004);
        params.put("type", infoSourceID);
        // chanType is stored with an explicit null, so the key is present in the map but holds no
        // value.
        params.put("chanType", null);
        params.put("page", page);
        params.put("pos1", relatedVideoPos);

        // pos2 is added only for a positive detailNav. tag is added whenever tagName is non-null,
        // so an empty string is still sent.
        if (detailNav > 0) {
            params.put("pos2", detailNav);
        }

        if(tagName != null){
            params.put("tag", tagName);
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/listinfov3";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {
        return 0;
    }

}

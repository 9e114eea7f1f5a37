/*
 * Requests one page of an info list from /game/listinfov2. The constructor puts game, type,
 * channel type, paging and top-count fields into the map. It keeps type, chanCode and the
 * construction time in fields. setImgInfo adds a key to the same map that getRequestParams
 * returns.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameListInfo extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private long requestTime;
    private long type;
    private int chanCode;

    public GameListInfo(int gameId, long type, int page, int pos1, int pos2, int chanCode, String chanType, long account, int firstPage) {
        params.put("gameId", gameId);
        params.put("type", type);
        params.put("chanType", chanType);
        params.put("page", page);
        params.put("pos1", pos1);
        // firstPage is sent under the key iTopCnt.
        params.put("iTopCnt",firstPage);
        // account is added as additionalChan only when nonzero, and pos2 below only when positive.
        if (account != 0) {
            params.put("additionalChan", account);
        }
        if (pos2 > 0) {
            params.put("pos2", pos2);
        }
        this.type = type;
        this.chanCode = chanCode;
        requestTime = System.currentTimeMillis();
    }

    public void setImgInfo(String imgInfo) {
        params.put("imgInfo", imgInfo);
    }

    @Override
    public String getSceneCmd() {
        return "/game/listinfov2";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int respCode, int errCode, String errMsg,JSONObject responseJson) {
        return 0;
    }
}

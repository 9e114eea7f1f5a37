/*
 * Requests the detail of one info item from /game/detailinfov2, with apiVersion fixed at 1. The
 * constructor fills the map and keeps channel, item id and construction time in fields. addParams
 * merges extra keys into the same map that getRequestParams returns.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameDetailInfo extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private int channel;
    private long requestTime;
    private long infoId;
    public GameDetailInfo(long iInfoId, int gameId, int pos, int channel, String imgInfo, int raw) {
        params.put("iInfoId", iInfoId);
        params.put("gameId", gameId);
        params.put("pos", pos);
        params.put("apiVersion", 1);
        // Concatenating with "" turns a null imgInfo into the string "null". raw, below, is sent
        // only when positive.
        params.put("imgInfo", imgInfo + "");
        if (raw > 0) {
            params.put("raw", raw);
        }
        this.channel = channel;
        this.infoId = iInfoId;
        requestTime = System.currentTimeMillis();
    }

    /**
     * Merged keys overwrite existing ones, so a caller can replace gameId or pos here. A null map
     * is ignored.
     */
    public void addParams(Map<String, Object> p) {
        if (p != null) {
            params.putAll(p);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/detailinfov2";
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

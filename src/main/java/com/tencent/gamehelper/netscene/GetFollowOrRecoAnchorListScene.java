/*
 * Builds the /game/getwatchanchorlist request, mapping constructor arguments onto request keys;
 * three keys are sent only when their argument carries a value. onNetEnd returns 0 without reading
 * the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetFollowOrRecoAnchorListScene extends BaseNetScene {
    private long mChannelId;
    private int mEventId;
    private Map<String, Object> params = new HashMap();
    private long requestTime;

    public String getSceneCmd() {
        return "/game/getwatchanchorlist";
    }

    protected int onNetEnd(int i, int i2, String str, JSONObject jSONObject) {
        return 0;
    }

    /**
     * channelId is sent under type and pageSize under pos1; fromChan goes to chanType
     * unconditionally.
     */
    public GetFollowOrRecoAnchorListScene(int gameId, long channelId, int page, int pageSize, int pos2, int eventId, String fromChan, long additionalChan, String tag) {
        this.params.put("gameId", Integer.valueOf(gameId));
        this.params.put("type", Long.valueOf(channelId));
        this.params.put("chanType", fromChan);
        this.params.put("page", Integer.valueOf(page));
        this.params.put("pos1", Integer.valueOf(pageSize));
        // Optional keys: additionalChan only when non-zero, pos2 only when positive, tag only when
        // non-null. For example additionalChan 0, pos2 0 and tag null leave just gameId, type,
        // chanType, page and pos1 in the map.
        if (additionalChan != 0) {
            this.params.put("additionalChan", Long.valueOf(additionalChan));
        }
        if (pos2 > 0) {
            this.params.put("pos2", Integer.valueOf(pos2));
        }
        if (tag != null) {
            this.params.put("tag", tag);
        }
        this.mChannelId = channelId;
        this.mEventId = eventId;
        this.requestTime = System.currentTimeMillis();
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}

/*
 * Requests "/ugc/zonemomentlist" for a tag in one game. The five-argument constructor forwards to
 * the eight-argument one with an empty fromRecoIds, zoneKey "oasis" and sortType 2. Both paths
 * therefore fill the same keys, including a fixed apiVersion of 1. onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OasisDiscussionMomentsScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<String, Object>();

	public OasisDiscussionMomentsScene(int gameId, long tagId, long fromId, long fromTime, String fromIds) {
		// This constructor chains to the eight-argument one, so a new key only needs to be added
		// there.
		this(gameId, tagId, fromId, fromTime, fromIds,"", "oasis", 2);
	}

    public OasisDiscussionMomentsScene(int gameId, long tagId, long fromId, long fromTime, String fromIds, String fromRecoIds, String zoneKey, int sortType) {
        params.put("gameId", gameId);
        params.put("tagId", tagId);
        params.put("fromId", fromId);
        params.put("fromIds", fromIds);
        params.put("fromRecoIds", fromRecoIds);
        params.put("fromTime", fromTime);
        params.put("apiVersion", 1);
        params.put("zoneKey", zoneKey);
        params.put("sortType", sortType);
    }

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/ugc/zonemomentlist";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}

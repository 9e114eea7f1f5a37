/*
 * Requests one page of the watched-anchor list for a game, adding some keys only when their values
 * are set. The type, startupNum and creation time are also kept in fields.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WatchAnchorListScene extends BaseNetScene {

	private Map<String, Object> requestParams = new HashMap<String, Object>();
	private long type;
    private int sceneType;
	private long requestTime;

	public WatchAnchorListScene(int gameId, long type, int page, int pos1,
			int pos2, int startupNum,String chanType, long additionalChan, String tag) {
		requestParams.put("gameId", gameId);
		requestParams.put("type", type);
        // chanType is put in even when null, unlike tag below.
        requestParams.put("chanType", chanType);
		requestParams.put("page", page);
		requestParams.put("pos1", pos1);
		// A zero additionalChan is left out of the request.
		if(additionalChan != 0){
			requestParams.put("additionalChan", additionalChan);
		}
		// pos2 is sent only when positive, while pos1 is always sent.
		if (pos2 > 0) {
			requestParams.put("pos2", pos2);
		}

		if (tag != null) {
            requestParams.put("tag", tag);
        }
		this.type = type;
        // The startupNum argument is stored in sceneType.
        this.sceneType = startupNum;
        requestTime = System.currentTimeMillis();

	}

	@Override
	public String getSceneCmd() {
		return "/game/getwatchanchorlist";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return requestParams;
	}

	@Override
	protected int onNetEnd(int reqType, int errCode, String errMsg,
			JSONObject reponse) {
		return 0;
	}
}

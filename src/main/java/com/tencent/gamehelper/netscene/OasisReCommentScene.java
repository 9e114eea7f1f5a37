/*
 * Reports one commentId to "/ugc/recocommenttogame". The request carries only that key, and
 * onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <br>Description:绿洲上报被抛到游戏评论里评论的id
 */
public class OasisReCommentScene extends BaseNetScene {

	protected Map<String, Object> params;

	public OasisReCommentScene(long commentId) {
		params = new HashMap<String, Object>();
		// Each instance creates its own map, so each scene reports exactly one comment.
		params.put("commentId", commentId);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/ugc/recocommenttogame";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}
}

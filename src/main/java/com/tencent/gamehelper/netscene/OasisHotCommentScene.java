/*
 * Sends "/ugc/intervenemodcomment" for one comment in one mod, with a type chosen by the caller.
 * onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <br>Description:干预评论的接口
 */
public class OasisHotCommentScene extends BaseNetScene {

	protected Map<String, Object> params;

	public OasisHotCommentScene(String modId, long commentId, int type) {
		params = new HashMap<String, Object>();
		params.put("modId", modId);
		params.put("commentId", commentId);
		// type is sent unchecked; this class puts no limit on its value.
		params.put("type", type);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/ugc/intervenemodcomment";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}
}

/*
 * Builds the "/moment/subcommentlist" request for the replies under one comment. The constructor
 * sets the base keys, and setTopCommentId adds one more key to the same map. Because
 * getRequestParams returns that map, the extra key goes out only if it is set before
 * getRequestParams is called.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentSubCommentListScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<String, Object>();

	public MomentSubCommentListScene(long commentId, String fromIds, long fromTime, String nextParam) {
		params.put("commentId", commentId);
		params.put("fromIds", fromIds);
		params.put("fromTime", fromTime);
		params.put("nextParam", nextParam);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	/**
	 * A second call overwrites the earlier topCommentId instead of adding another entry.
	 */
	public void setTopCommentId(long topCommentId){
		params.put("topCommentId", topCommentId);
	}

	@Override
	public String getSceneCmd() {
		return "/moment/subcommentlist";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}

/*
 * Sends a "/moment/likecomment" request for one comment and acts on the result. The constructor
 * builds the parameter map. On success onNetEnd posts ON_STG_COMMENT_LIKE_MOD with that map;
 * otherwise it shows the raw response text.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentLikeCommentScene extends BaseNetScene {

	protected Map<String, Object> params;

	public MomentLikeCommentScene(int gameId, long userId, long roleId, long commentId, int type) {
		params = new HashMap<String, Object>();
		params.put("gameId", gameId);
		params.put("userId", userId);
		params.put("roleId", roleId);
		params.put("commentId", commentId);
		params.put("type", type);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {

		// Success needs both requestType and what to be 0, so requestType 0 with what 1 goes to
		// the toast branch. The event payload is the request map itself, so listeners see the
		// commentId and type that were sent.
		if (requestType == 0 && what == 0) {
			EventCenter.getInstance().postEvent(EventId.ON_STG_COMMENT_LIKE_MOD, params);
		} else {
			TGTToast.showToast(json);
		}

		return 0;
	}

	@Override
	public String getSceneCmd() {
		return "/moment/likecomment";
	}
}

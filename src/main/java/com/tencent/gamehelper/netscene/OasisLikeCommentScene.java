/*
 * Likes a comment through "/ugc/modlikecomment". onNetEnd treats requestType 0 with what 0 as
 * success and posts ON_STG_COMMENT_LIKE_MOD with the request map, the same event
 * MomentLikeCommentScene posts. Any other result shows the raw response text.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绿洲的评赞/ugc/modlikecomment
 */
public class OasisLikeCommentScene extends BaseNetScene {

	protected Map<String, Object> params;

	public OasisLikeCommentScene(int gameId, long userId, long roleId, long commentId, int type, String modId) {
		params = new HashMap<String, Object>();
		params.put("gameId", gameId);
		params.put("userId", userId);
		params.put("roleId", roleId);
		params.put("modId", modId);
		params.put("commentId", commentId);
		params.put("type", type);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {

		if (requestType == 0 && what == 0) {
			// The posted map also holds modId, which the map posted by MomentLikeCommentScene for
			// this event does not carry.
			EventCenter.getInstance().postEvent(EventId.ON_STG_COMMENT_LIKE_MOD, params);
		} else {
			TGTToast.showToast(json);
		}

		return 0;
	}

	@Override
	public String getSceneCmd() {
		return "/ugc/modlikecomment";
	}
}

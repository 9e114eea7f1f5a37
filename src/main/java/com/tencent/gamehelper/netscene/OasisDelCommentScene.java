/*
 * Deletes a comment through "/ugc/moddelcomment". It sends gameId, userId and modId from the
 * caller, and commentId and roleId from the given CommentItem. onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <br>Description: 绿洲删除自己评论的请求/ugc/moddelcomment
 */
public class OasisDelCommentScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<String, Object>();

	public OasisDelCommentScene(int gameId, long userId, long roleId, CommentItem mCommentItems, String modId) {
		params.put("gameId", gameId);
		params.put("userId", userId);
		params.put("modId", modId);
		// mCommentItems and its user field are dereferenced here, so both must be non-null or the
		// constructor throws. roleId is read from the comment's user.
		params.put("commentId", mCommentItems.commentId);
		params.put("roleId", mCommentItems.user.roleId);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/ugc/moddelcomment";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}

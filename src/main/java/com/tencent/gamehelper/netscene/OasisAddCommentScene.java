/*
 * Posts a comment through "/ugc/modaddcomment". It takes the reply target, text, links and role
 * from a CommentItem and adds gameId and modId. onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OasisAddCommentScene extends BaseNetScene {

	protected Map<String, Object> params;

	public OasisAddCommentScene(CommentItem item, long gameId, long userId, String modId) {
		params = new HashMap<String, Object>();
		params.put("gameId", gameId);
		params.put("modId", modId);
		// The item's own commentId is sent as replyCommentId. item and item.user are dereferenced
		// here, so if either is null the constructor throws a NullPointerException.
		params.put("replyCommentId", item.commentId);
		params.put("text", item.text);
		params.put("links", item.links);
		params.put("roleId", item.user.roleId);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/ugc/modaddcomment";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}

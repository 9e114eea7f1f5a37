/*
 * Builds the add-game-friend request. The constructors fill one parameter map with the sender's
 * and receiver's user and role ids plus a group id. getRequestParams returns that same map
 * instance, so setNoPromptMsg only takes effect if it is called before the map is read.
 */
package com.tencent.gamehelper.ui.chat.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class AddGameFriendScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<>();

	public AddGameFriendScene(long fromUserId, long fromRoleId, long toUserId, long toRoleId) {
		// The four-argument form sends fromGroupId as 0.
		this(fromUserId, fromRoleId, toUserId, toRoleId, 0);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	public void setNoPromptMsg(boolean noPromptMsg) {
		// The flag is sent as the integer 1 or 0, not as a boolean. The key is absent unless this
		// method is called.
		params.put("noPromptMsg", noPromptMsg ? 1 : 0);
	}

	public AddGameFriendScene(long fromUserId, long fromRoleId, long toUserId, long toRoleId, long fromGroupId) {
		params.put("fromUserId", fromUserId);
		params.put("fromRoleId", fromRoleId);
		params.put("toUserId", toUserId);
		params.put("toRoleId", toRoleId);
		params.put("fromGroupId", fromGroupId);
	}

	@Override
	public String getSceneCmd() {
		return "/game/addgamefriend";
	}
}

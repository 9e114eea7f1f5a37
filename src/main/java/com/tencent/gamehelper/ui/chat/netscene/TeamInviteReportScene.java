package com.tencent.gamehelper.ui.chat.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the user did with a game team invitation received in chat (for example 2: joined
 * the team through the game link).
 */
public class TeamInviteReportScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<>();

	public TeamInviteReportScene(long roleId, long inviterRoleId, int type) {
		params.put("roleId", roleId);
		params.put("inviterRoleId", inviterRoleId);
		params.put("type", type);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/game/teaminvitereport";
	}
}

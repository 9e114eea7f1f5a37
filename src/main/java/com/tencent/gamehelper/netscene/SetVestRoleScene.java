/*
 * Sets the vest value of one game role on the server and, on success, copies it locally. The
 * constructor copies the user, game and role ids and the new value. getRequestParams writes them
 * into the map. onNetEnd updates the cached role, saves it through RoleStorage, and posts
 * ON_ROLE_CHANGE_NOVEST when the new value is not 1.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetVestRoleScene extends BaseNetScene {
	private int mGameId;
	private long mRoleId;
	private String mUserId;
	private int mVest;
	private Map<String, Object> params = new HashMap<String, Object>();

	public SetVestRoleScene(Role role, int value){
		mUserId = AccountMgr.getInstance().getPlatformAccountInfo().userId;
		mGameId = role.f_gameId;
		mRoleId = role.f_roleId;
		mVest = value;
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		params.put("userId", mUserId);
		params.put("gameId", mGameId);
		params.put("roleId", mRoleId);
		params.put("vest", mVest);
		return params;
	}

	@Override
	protected int onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseData) {
		if(errorType == 0 && errorCode == 0){
			Role role = RoleManager.getInstance().getRoleByRoleId(mRoleId);
			// If the role is no longer known locally, nothing is stored and no event is posted.
			if (role != null) {
				role.f_vest = mVest;
				//更新本地存储
				RoleStorage.getInstance().addOrUpdate(role);

				//vest不为1时发出角色变更事件
				if (role.f_vest != 1) {
					EventCenter.getInstance().postEvent(EventId.ON_ROLE_CHANGE_NOVEST, role);
				}
			}
		}
		return 0;
	}

	@Override
	public String getSceneCmd() {
		return "/game/setrolevest";
	}
}

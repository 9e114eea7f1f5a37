/*
 * Fetches a user's avatars, with small and original URLs, from /user/avatars and caches them. On
 * success the list goes to AppContactManager and the user's avatar URL to AvatarManager. When the
 * user is the signed-in account, the first entry's small URL becomes the main avatar.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AvatarManager;
import com.tencent.gamehelper.model.AppContact;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友头像列表
 */
public class AppContactAvatarGetScene extends BaseNetScene {
	private final Map<String, Object> params = new HashMap<>();

	public AppContactAvatarGetScene(String friendUserId) {
		params.put("friendUserId", friendUserId);
		params.put("types", "smallUrl,originUrl");
		params.put("apiVersion", 2);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonResult) {
		if (errType != 0 || errCode != 0) {
			return 0;
		}

		try {
			// Starts empty, so a null result or a missing or malformed data array still reaches
			// the updates below with no avatars.
			JSONArray datas = new JSONArray();
			String mainAvatar = "";
			try {
				datas = jsonResult.getJSONArray("data");
				if (datas.length() > 0) {
					JSONObject tmp = datas.getJSONObject(0);
					mainAvatar = tmp.optString("smallUrl");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The id is read back from the request params, so this relies on the constructor
			// having stored friendUserId.
			long userId = DataUtil.optLong((String)params.get("friendUserId"));
			AppContact contact = AppContactManager.getInstance().getAppContact(userId);
			if (contact == null) {
				contact = new AppContact();
				contact.f_userId = userId;
			}

			// For another user the stored contact avatar is kept. For the signed-in account, an
			// empty list keeps the old avatar, or falls back to the "avatar" config when none is
			// stored.
			if (AccountMgr.getInstance().getMyselfUserId() == userId) {
				if (!TextUtils.isEmpty(mainAvatar)) {
					contact.f_avatar = mainAvatar;
				} else if (TextUtils.isEmpty(contact.f_avatar)) {
					contact.f_avatar = ConfigManager.getInstance().getStringConfig("avatar");
				}
			}

			AvatarManager.getInstance().updateAvatarUrl("" + userId, contact.f_avatar);
			AppContactManager.getInstance().setAppContactAvatars(userId, datas);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public String getSceneCmd() {
		return "/user/avatars";
	}
}

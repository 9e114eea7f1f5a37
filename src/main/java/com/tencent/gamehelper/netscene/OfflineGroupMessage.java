/*
 * Fetches a game's offline group messages, stores them, and then reports the newest stored id back
 * to the server. The constructor fixes the parameters: the caller's message id plus the largest
 * offline id already stored for the game. onNetEnd passes the returned data array to
 * handleChatMessage. That method filters each entry, separates official-account messages from
 * ordinary ones and writes most of them in one batch. It then issues a ReceivedGroupMessageScene.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.g4p.utils.e_2;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.chat.ChatUtil;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineGroupMessage extends BaseNetScene {
	private Map<String, Object> params = new HashMap<String, Object>();
	private int mGameId;
	public OfflineGroupMessage(int gameId, long msgId) {
		params.put("userId", AccountMgr.getInstance().getPlatformAccountInfo().userId);
		params.put("gameId", gameId);
		params.put("maxMessageId", msgId);
		params.put("maxOffMessageId", MsgStorage.getInstance().getGameOffMaxMsgId(gameId));

		mGameId = gameId;
	}
	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	/**
	 * Each entry runs inside its own try, so a malformed entry is logged and skipped without
	 * stopping the rest of the loop.
	 */
	private void handleChatMessage(JSONArray jsonArray) {
		List<MsgInfo> saveMsgs = new ArrayList<MsgInfo>();

		for(int i = 0; i < jsonArray.length(); i++){
			try{
				JSONObject msgData = jsonArray.getJSONObject(i);
				if(msgData != null){
					// An entry with highVer above zero is dropped when the app's version code is
					// at least that value. For example, highVer 300 is skipped on version 300 or
					// later and kept on version 299.
					int highVer = msgData.optInt("highVer");
					if(highVer > 0) {
						int versionCode = TGTServer.getInstance().getVersionCode();
						if(versionCode >= highVer) {
							continue;
						}
					}
				}

				if (msgData != null && msgData.has("accountId")) {
					//accountId字段，表示这条消息来自于官方账号
					MsgInfo info = ChatModel.parsingOfficialMsg(msgData);
					if (info != null) {
						boolean ignored = ChatUtil.dealOfficialMsg(info, msgData, mGameId);
						e_2.g(info);
						if (!ignored && !MsgStorage.getInstance().exist(info)) {
							// An official message is kept only when four things hold:
							// dealOfficialMsg did not mark it ignored, it is not already stored,
							// the user's own contact is loaded, and the sending official account
							// is known locally. The account's icon and name are copied onto it.
							boolean canSave = false;
							//在展示出来之前，确保官方账号是有效的
							if (AppContactManager.getInstance().getMySelfContact() != null) {
								OfficialAccountsItem officialAccountsItem = OfficialAccountManager.getInstance().getOfficialAccountById(
										info.f_fromRoleId);
								if (officialAccountsItem != null) {
									info.f_fromUserIcon = officialAccountsItem.f_icon;
									info.f_fromRoleName = officialAccountsItem.f_name;
									canSave = true;
								}
							}
							if (canSave) {
								saveMsgs.add(info);
							}
						}
					}
				} else {
					MsgInfo msgInfo = ChatModel.parsingMsg(msgData);
					if (msgInfo != null && !MsgStorage.getInstance().exist(msgInfo)) {
						switch (msgInfo.f_type) {
							// Types 3 and 15 are written one at a time, right away. Every other
							// type waits for the batch write after the loop.
							case 3:
							case 15:
								MsgStorage.getInstance().addOrUpdate(msgInfo);
								break;
							default:
								saveMsgs.add(msgInfo);
								break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(saveMsgs.size() > 0){
			MsgStorage.getInstance().addOrUpdateList(saveMsgs);
		}

		// This runs even when nothing new was saved, reporting the largest message id now in
		// storage.
		long maxMsgId = MsgStorage.getInstance().getMaxMsgId();
		com.tencent.g4p.chatv2.request.ReceivedGroupMessageScene scene = new com.tencent.g4p.chatv2.request.ReceivedGroupMessageScene(Long.parseLong(AccountMgr.getUserId()), maxMsgId);
		SceneCenter.getInstance().doScene(scene);
	}

	@Override
	protected int onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseData) {
		if(errorType == 0 && errorCode == 0){
			JSONArray jsonArray = responseData.optJSONArray("data");
			if(jsonArray == null){
				return 0;
			}

			handleChatMessage(jsonArray);
		}

		return 0;
	}

	@Override
	public String getSceneCmd() {
		return "/game/offlinegroupmessage";
	}
}

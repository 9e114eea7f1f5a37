/*
 * Downloads the user's offline messages, splits them into official-account and c2c messages,
 * stores them and acknowledges the official ones. onNetEnd moves all response handling onto a
 * non-UI thread. c2c entries go to a new XGChatMessageScene's handler. Official entries go to
 * handleChatMessage. That method saves valid new messages and sends a pipe-separated list of
 * server ids through ReceivedOfflineMsgScene. It also deletes some stored type-40 messages.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.g4p.utils.RoleIdMigrator;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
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

public class OfflineMsgScene extends BaseNetScene {
	private Map<String, Object> params = new HashMap<String, Object>();

	@Override
	protected Map<String, Object> getRequestParams() {
		// The parameters are refilled from the current account on every call, so the latest token
		// is always sent.
		AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		params.put("userId", platformAccountInfo.userId);
		params.put("token", platformAccountInfo.token);
		return params;
	}

	private void handleChatMessage(JSONArray jsonArray) {
		List<MsgInfo> saveMsgs = new ArrayList<MsgInfo>();
		List<MsgInfo> officialMsgs = new ArrayList<MsgInfo>();
		List<MsgInfo> delMsgs = new ArrayList<>();

		for(int i = 0; i < jsonArray.length(); i++){
			try{
				JSONObject msgData = jsonArray.optJSONObject(i);

				if (msgData != null && msgData.has("accountId")) {
					//accountId字段，表示这条消息来自于官方账号
					MsgInfo info = ChatModel.parsingOfficialMsg(msgData);
					RoleIdMigrator.fixMsgInfo(info);
					if (info != null) {
						// Type-40 messages are collected before the ignore check, so they are
						// considered for deletion whether or not they are saved.
						if (info.f_type == 40) {
							delMsgs.add(info);
						}
						boolean ignored = ChatUtil.dealOfficialMsg(info, msgData, msgData.optInt("gameId"));
						// Ignored messages are not stored, but their ids are still acknowledged to
						// the server below.
						if (ignored) {
							officialMsgs.add(info);
						} else if (!MsgStorage.getInstance().exist(info)) {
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
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		StringBuilder sb = new StringBuilder();

		if(saveMsgs.size() > 0){
			List<MsgInfo> tempMsgs = new ArrayList<>();
			for (MsgInfo msg : saveMsgs) {
				// Messages with f_type 6 and f_msgType 2 are left out of storage. Their ids stay
				// in the acknowledgement, because that list is built from saveMsgs.
				if (msg.f_type == 6 && msg.f_msgType == 2){
					continue;
				}
				tempMsgs.add(msg);
			}

			MsgStorage.getInstance().addOrUpdateList(tempMsgs);
			for(int i = 0; i < saveMsgs.size(); i++){
				sb.append(saveMsgs.get(i).f_svrId);
				if(i < saveMsgs.size() - 1){
					sb.append("|");
				}
			}
		}

		// Ignored ids are appended after the saved ones. For example, saved ids 11 and 12 plus
		// ignored 13 give 11|12|13.
		if(officialMsgs.size() > 0){
			if(sb.length() > 0){
				sb.append("|");
			}
			for(int i = 0; i < officialMsgs.size(); i++){
				sb.append(officialMsgs.get(i).f_svrId);
				if(i < officialMsgs.size() - 1){
					sb.append("|");
				}
			}

			ReceivedOfflineMsgScene scene = new ReceivedOfflineMsgScene(sb.toString());
			SceneCenter.getInstance().doScene(scene);
		}

		// This sends the acknowledgement whenever any id was collected, including when only saved
		// messages contributed.
		if (sb.length() > 0) {
			ReceivedOfflineMsgScene scene = new ReceivedOfflineMsgScene(sb.toString());
			SceneCenter.getInstance().doScene(scene);
		}

		//收到多条类型40的消息时，删除其中非本地合并的消息
		if (delMsgs.size() > 1) {
			// This is reached only with two or more type-40 messages. Those whose link data does
			// not set isLocalCombineMsg to true are removed from storage.
			List<MsgInfo> withoutFirstMsgs = new ArrayList<>();
			for (MsgInfo msg : delMsgs) {
				if (!ChatUtil.getLinkData(msg).optBoolean("isLocalCombineMsg")) {
					withoutFirstMsgs.add(msg);
				}
			}
			if (withoutFirstMsgs.size() > 0) {
				MsgStorage.getInstance().delList(withoutFirstMsgs, false);
			}
		}
	}

	@Override
	protected int onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseData) {
		if(errorType == 0 && errorCode == 0){
			final JSONArray jsonArray = responseData.optJSONArray("data");
			if(jsonArray == null){
				return 0;
			}

			// Parsing and storage run off the UI thread, so onNetEnd returns 0 before they finish.
			ThreadPool.runOnNonUIThread(new Runnable() {
				@Override
				public void run() {
					JSONArray officialAccountMsg = new JSONArray();
					JSONArray c2cOfflineMessages = new JSONArray();
					JSONObject c2cOfflineMessage;
					for(int i = 0; i < jsonArray.length(); i++){
						c2cOfflineMessage = jsonArray.optJSONObject(i);

						if(c2cOfflineMessage == null){
							continue;
						}
						//官方帐号消息
						if(c2cOfflineMessage.has("accountId")){
							officialAccountMsg.put(c2cOfflineMessage);
						}else if(c2cOfflineMessage.has("c2c")){
							//c2c离线消息
							c2cOfflineMessages.put(c2cOfflineMessage);
						}
					}

					if (officialAccountMsg.length() > 0) {
						//官方帐号离线消息
						handleChatMessage(officialAccountMsg);
					}

					if (c2cOfflineMessages.length() > 0) {
						//c2c离线消息
						XGChatMessageScene xgChatMsgScene = new XGChatMessageScene();
						xgChatMsgScene.handleChatMessage(false, c2cOfflineMessages, true, 0);
					}
				}
			});

		}
		return 0;
	}

	@Override
	public String getSceneCmd() {
		return "/game/offlinemessage";
	}
}

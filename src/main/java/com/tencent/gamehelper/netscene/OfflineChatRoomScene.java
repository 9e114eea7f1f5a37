/*
 * Fetches chat room messages for a group that are newer than the highest stored message id, and
 * saves those not already stored. The constructor picks the starting id from storage according to
 * cType, clears a per-group prefs flag and records its creation time. onNetEnd logs the elapsed
 * time and parses each entry, dropping entries gated by highVer. It fixes role ids and then
 * batch-writes the new messages.
 */
package com.tencent.gamehelper.netscene;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.util.LogUtil2;
import com.tencent.g4p.utils.RoleIdMigrator;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineChatRoomScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<>();
    /**
     * Wall-clock milliseconds at construction, used only for the network timing log in onNetEnd.
     */
    private long createTime;

    public OfflineChatRoomScene(long groupId) {
        // Defaults cType to 0.
        this(groupId, 0);
    }

    public OfflineChatRoomScene(long groupId, int cType) {
        long fromId = 0;
        // cType 0 starts from the highest guest message id and 1 from the highest host id. Any
        // other value leaves fromId at 0 but still sends that type.
        switch (cType) {
            case 0: {
                fromId = MsgStorage.getInstance().getGroupMaxMsgIdWithGuest(groupId);
            } break;
            case 1: {
                fromId = MsgStorage.getInstance().getGroupMaxMsgIdWithHost(groupId);
            } break;
        }
        requestParams.put("userId", AccountMgr.getInstance().getPlatformAccountInfo().userId);
        requestParams.put("groupId", groupId);
        requestParams.put("maxMessageId", fromId);
        requestParams.put("type", cType);
        // The offline-message flag for this group is cleared as soon as the scene is built, before
        // any reply arrives.
        AppPrefsCache.getInstance().putBoolean2("CHATROOM_OFFLINE_MESSAGE_" + groupId, false);
        createTime = System.currentTimeMillis();
    }

    @Override
    public String getSceneCmd() {
        return "/game/groupmessage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson) {
        LogUtil2.d("test", "OfflineChatRoomMessage 网络耗时："+(System.currentTimeMillis() - createTime)+"ms");
        if (errType == 0 && errCode == 0) {
            List<MsgInfo> msgInfoList = new ArrayList<>();
            JSONArray jsonArray = responseJson.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonMap = jsonArray.getJSONObject(i);
                        if (jsonMap != null) {
                            int highVer = jsonMap.optInt("highVer");
                            // An entry is skipped when its highVer is positive and no greater than
                            // the installed version code. For example, highVer 300 is skipped on
                            // version 300 or 310 but kept on 299, and highVer 0 never causes a
                            // skip.
                            if (highVer > 0 && DeviceInfo.getInstance().getVersionCode() >= highVer) {
                                continue;
                            }
                        }
                        MsgInfo msgInfo = ChatModel.parsingMsg(jsonMap);
                        if(msgInfo != null) {
                            RoleIdMigrator.fixMsgInfo(msgInfo);
                            if (!MsgStorage.getInstance().exist(msgInfo)) {
                                msgInfoList.add(msgInfo);
                            }
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                // Messages already in storage were filtered out above, and the batch write is
                // skipped when none remain.
                if(msgInfoList.size() > 0) {
                    MsgStorage.getInstance().addOrUpdateList(msgInfoList);
                }
            }
        }
        return 0;
    }
}

package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One page of the chat rooms under a group, for the paged chat-room list. The page is counted
 * from 0 and sent from 1, as {@link GameGetNextGradeGroupsScene} does for the same command.
 */
public class ChatRoomListScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public ChatRoomListScene(long roleId, long groupId, int page) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        if (info != null) {
            params.put("userId", info.userId);
        }
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("page", page + 1);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getnextgradegroups";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        return 0;
    }
}

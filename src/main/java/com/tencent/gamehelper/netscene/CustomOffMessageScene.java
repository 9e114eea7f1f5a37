package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches a custom offline message announced by a push ("customOffMessage" with its id); notify is
 * the push's notify channel. On success the offline messages are synced ({@link OfflineMsgScene}),
 * which stores the message.
 */
public class CustomOffMessageScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public CustomOffMessageScene(long id, int gameId, int notify) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        if (info != null) {
            params.put("userId", info.userId);
            params.put("token", info.token);
        }
        params.put("id", id);
        params.put("gameId", gameId);
        params.put("notify", notify);
    }

    @Override
    public String getSceneCmd() {
        return "/game/customoffmessage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        if (result == 0 && returnCode == 0) {
            NetSceneQueue.getInstance().add(new OfflineMsgScene());
        }
        return 0;
    }
}

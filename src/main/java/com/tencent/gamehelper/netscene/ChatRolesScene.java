/*
 * Fetches the current account's roles for one game from /game/chatroles and, on success, replaces
 * that game's role list, sets its main role as the current role and may post ON_GETROLE_SUCC. A
 * per-account, per-game config flag follows the request: the constructor raises it from 0 to 1,
 * and a successful reply sets it to 2. On failure, a retrying scene builds and submits a fresh
 * copy of itself with one fewer retry left.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取游戏角色
 *
 */
public class ChatRolesScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private int mGameId;
    private String mGameName;
    /**
     * Counts down across copies, 3, 2, 1, 0, so a failing request is sent again at most three
     * times after the first try.
     */
    private int mRetryCount = 3;
    // retry: a failed request is sent again, at most mRetryCount times.
    // sendEvent: a successful refresh posts ON_GETROLE_SUCC.
    private boolean mRetry;
    private boolean mSendEvent = true;

    public ChatRolesScene(int gameId, boolean retry, boolean sendEvent) {
        this(gameId);
        mRetry = retry;
        mSendEvent = sendEvent;
    }

    public ChatRolesScene(int gameId) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
        params.put("token", platformAccountInfo.token);
        params.put("gameId", gameId);
        params.put("apiVersion", 6);

        mGameId = gameId;
        // A fixed name, passed to updateRoleList whatever the gameId.
        mGameName = "和平精英";
        int hasChatRole = ConfigManager.getInstance().getIntConfig("KEY_HAS_CHATROLE_" + AccountMgr.getUserId() + "_" + gameId);
        // Only an unset flag is raised to 1; a 2 from an earlier successful fetch is kept.
        if (hasChatRole == 0) {
            ConfigManager.getInstance().putIntConfig("KEY_HAS_CHATROLE_" + AccountMgr.getUserId() + "_" + gameId, 1);
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errCode, String errMsg, JSONObject response) {
        if (error == 0 && errCode == 0) {
            if (response == null) {
                return 0;
            }
            Object id = params.get("userId");
            String userId = AccountMgr.getInstance().getPlatformAccountInfo().userId;
            // The userId in params was read when the scene was built; if the account has changed
            // since, the reply is dropped. The check is skipped when that stored id is not a
            // String.
            if (id instanceof String && !TextUtils.equals((String) id, userId)) {
                b.a("ChatRolesScene", "userId不一致, 接口传递的id: " + id + " 当前userId: " + userId);
                return 0;
            }
            ConfigManager.getInstance().putIntConfig("KEY_HAS_CHATROLE_" + AccountMgr.getUserId() + "_" + params.get("gameId"), 2);
            JSONObject jsData = response.optJSONObject("data");
            if (jsData == null) {
                return 0;
            }
            JSONArray roles = jsData.optJSONArray("roles");
            RoleManager.getInstance().updateRoleList(roles, mGameId, mGameName);
            // Runs after updateRoleList so getMainRoleByGameId picks from the new list.
            AccountMgr.getInstance().setCurrentRole(RoleManager.getInstance().getMainRoleByGameId(mGameId));
            if (mSendEvent) {
                EventCenter.getInstance().postEvent(EventId.ON_GETROLE_SUCC, null);
            }
        } else if (mRetry && mRetryCount > 0) {
            // The copy goes through the constructor again, so it re-reads the current account's
            // userId and token and raises the flag to 1 if it is unset.
            ChatRolesScene retry = new ChatRolesScene(mGameId, true, mSendEvent);
            retry.mRetryCount = mRetryCount - 1;
            SceneCenter.getInstance().doScene(retry);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/chatroles";
    }
}

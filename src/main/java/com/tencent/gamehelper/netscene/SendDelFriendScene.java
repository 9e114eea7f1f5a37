/*
 * Asks /game/senddelfriend to remove friendRoleId from roleId's friends in the given game. When
 * the call succeeds it posts ON_SESSION_FOLDER_DATA_CHANGE with a null payload so listeners can
 * reload session data; on error nothing is posted.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendDelFriendScene extends BaseNetScene {
    private Map<String, Object> params;

    public SendDelFriendScene(int gameId, long roleId, long friendRoleId) {
        params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("friendRoleId", friendRoleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        if (errType == 0 && errCode == 0) {
            EventCenter.getInstance().postEvent(EventId.ON_SESSION_FOLDER_DATA_CHANGE, null);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/senddelfriend";
    }
}

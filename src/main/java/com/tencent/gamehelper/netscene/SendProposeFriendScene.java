/*
 * Sends a friend proposal from proposerRoleId to respondentRoleId in one game to
 * /game/sendproposefriend. On success it posts ON_SESSION_FOLDER_DATA_CHANGE with a null payload,
 * the same event the delete-friend scene posts; any error leaves listeners unnotified.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendProposeFriendScene extends BaseNetScene {
    private Map<String, Object> params;

    public SendProposeFriendScene(int gameId, long proposerRoleId, long respondentRoleId, int apiVersion) {
        params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("proposerRoleId", proposerRoleId);
        params.put("respondentRoleId", respondentRoleId);
        // apiVersion is sent exactly as given; no value is checked or defaulted here.
        params.put("apiVersion", apiVersion);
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
        return "/game/sendproposefriend";
    }
}

/*
 * Request for the pre-audit of a chat image. It sends a session id, the receiver's user id, a team
 * id, the original url and the thumbnail url.
 */
package com.tencent.gamehelper.ui.chat.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class PreAuditImageScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public PreAuditImageScene(String uuid, long friendUserId, long chatRoomId, String accessUrl, String thumbUrl) {
        // The constructor arguments are stored under the server's key names: uuid as sessionId,
        // friendUserId as receiverUserId, chatRoomId as teamId and accessUrl as oriUrl.
        params.put("sessionId", uuid);
        params.put("receiverUserId", friendUserId);
        params.put("teamId", chatRoomId);
        params.put("oriUrl", accessUrl);
        params.put("thumbUrl", thumbUrl);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/yoyogo/chat/impreauditimage";
    }
}

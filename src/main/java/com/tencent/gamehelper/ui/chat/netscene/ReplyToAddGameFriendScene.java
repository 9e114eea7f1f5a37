/*
 * Request that answers an add-game-friend application. It sends the replying user's id and app
 * role id together with the applicant's id and app role id.
 */
package com.tencent.gamehelper.ui.chat.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class ReplyToAddGameFriendScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public ReplyToAddGameFriendScene(long replyerUserId, long replyerAppRoleId, long applicantUserId, long applicantAppRoleId) {
        // The ids form two pairs, the replier first and then the applicant. Passing the pairs in
        // swapped order would send the reply on behalf of the wrong side.
        params.put("replyerUserId", replyerUserId);
        params.put("replyerAppRoleId", replyerAppRoleId);
        params.put("applicantUserId", applicantUserId);
        params.put("applicantAppRoleId", applicantAppRoleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/replytoaddgamefriend";
    }
}

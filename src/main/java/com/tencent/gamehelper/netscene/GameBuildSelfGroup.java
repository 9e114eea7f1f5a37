/*
 * Asks the server to build a self group from the given user, game, role, role ids and group id. On
 * a zero retCode and subCode, it queues a ChatRolesScene for game 20004 with both flags false.
 * Failures are ignored, and onNetEnd returns 0 either way.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameBuildSelfGroup extends BaseNetScene {

    private Map<String, Object> mParams = new HashMap<>();

    /**
     * gameId is sent as given, but the follow-up scene always uses 20004.
     */
    public GameBuildSelfGroup(long userId, int gameId, long roleId, String roleIds, long groupId) {
        mParams.put("userId", userId);
        mParams.put("gameId", gameId);
        mParams.put("roleId", roleId);
        mParams.put("roleIds", roleIds);
        mParams.put("groupId", groupId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParams;
    }

    @Override
    protected int onNetEnd(int retCode, int subCode, String msg, JSONObject ext) {
        if(retCode == 0 && subCode == 0) {
            ChatRolesScene chatRolesScene = new ChatRolesScene(20004, false, false);
            SceneCenter.getInstance().doScene(chatRolesScene);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/buildselfgroup";
    }
}

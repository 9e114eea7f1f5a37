/*
 * Server request for the merge status of a user's chat history backups; it sends no parameters,
 * since nothing fills its map.
 */
package com.tencent.g4p.chathistory.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class MergeStatusScene extends BaseNetScene {
    private final Map<String, Object> requestParams = new HashMap<>();

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    public String getSceneCmd() {
        return "/game/im/getuserbackupchathistorymergestatus.php";
    }
}

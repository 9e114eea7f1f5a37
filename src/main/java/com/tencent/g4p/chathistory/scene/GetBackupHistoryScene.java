/*
 * Server request for one page of a user's chat backup history, sending the user id, the page
 * number and the page size to the history command.
 */
package com.tencent.g4p.chathistory.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class GetBackupHistoryScene extends BaseNetScene {
    private final Map<String, Object> requestParams = new HashMap<>();
    public GetBackupHistoryScene(long userId, int page, int pageSize) {
        requestParams.put("userId", userId);
        requestParams.put("page", page);
        requestParams.put("pageSize", pageSize);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    public String getSceneCmd() {
        return "/yoyogo/chat/getuserbackupchathistory";
    }
}

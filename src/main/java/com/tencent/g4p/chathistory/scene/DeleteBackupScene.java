/*
 * Server request that deletes a user's backed-up chat history for a list of sessions.
 */
package com.tencent.g4p.chathistory.scene;

import android.text.TextUtils;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteBackupScene extends BaseNetScene {
    private final Map<String, Object> requestParams = new HashMap<>();
    public DeleteBackupScene(long userId, List<String> sessions) {
        requestParams.put("userId", userId);
        // Session ids are sent as one string joined by "|", so ["a", "b"] becomes "a|b", and an
        // empty list sends an empty string.
        requestParams.put("sessionIdList", TextUtils.join("|", sessions));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    public String getSceneCmd() {
        return "/yoyogo/chat/deluserbackupchathistory";
    }
}

/*
 * Server request that records where a session's chat backup was uploaded. ChatBackupTask sends it
 * after a successful upload to link the session id, display name and photo with the remote URL.
 */
package com.tencent.g4p.chathistory.scene;

import com.tencent.g4p.chathistory.model.SessionBean;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class SetBackupScene extends BaseNetScene {
    private final Map<String, Object> requestParams = new HashMap<>();
    public SetBackupScene(long userId, SessionBean sessionBean, String backupUrl) {
        requestParams.put("userId", userId);
        requestParams.put("sessionId", sessionBean.sessionId);
        // Only the display name is URL-encoded before sending; the photo URL and backup URL go as
        // given.
        requestParams.put("showName", DataUtil.getUrlEncodeValue(sessionBean.showName));
        requestParams.put("showPhotoUrl", sessionBean.showPhotoUrl);
        requestParams.put("backupUrl", backupUrl);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    public String getSceneCmd() {
        return "/yoyogo/chat/setuserbackupchathistory";
    }
}

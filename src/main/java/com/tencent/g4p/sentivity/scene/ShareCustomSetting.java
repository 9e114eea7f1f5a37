/*
 * Builds the /play/sharecustomsetting request from a user id and a setting type.
 */
package com.tencent.g4p.sentivity.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class ShareCustomSetting extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public ShareCustomSetting(long friendUserId, int settingType) {
        // friendUserId is boxed as Long here, whereas AddCustomSetting sends it as Integer.
        this.params.put("friendUserId", Long.valueOf(friendUserId));
        this.params.put("settingType", Integer.valueOf(settingType));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/sharecustomsetting";
    }
}

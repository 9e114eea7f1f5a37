/*
 * Builds the /play/detailcustomsetting request for one user's custom setting.
 */
package com.tencent.g4p.sentivity.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class DetailCustomSetting extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public DetailCustomSetting(int userId) {
        // The constructor's userId is sent under the key friendUserId, the same field name that
        // the add, like and share scenes use.
        this.params.put("friendUserId", Integer.valueOf(userId));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/detailcustomsetting";
    }
}

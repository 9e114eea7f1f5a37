/*
 * Builds the /play/delcustomsetting request, whose only parameter is settingType, set once in the
 * constructor.
 */
package com.tencent.g4p.sentivity.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class DeleteCustomSetting extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public DeleteCustomSetting(int settingType) {
        // The int is autoboxed to Integer here, which gives the same value as the explicit
        // Integer.valueOf calls in the other scenes.
        this.params.put("settingType", settingType);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/delcustomsetting";
    }
}

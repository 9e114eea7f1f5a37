/*
 * Builds the request for the /play/addcustomsetting command. The constructor stores all seven
 * arguments in one map, and the BaseNetScene framework reads that map through getRequestParams and
 * the path through getSceneCmd.
 */
package com.tencent.g4p.sentivity.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class AddCustomSetting extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public AddCustomSetting(int friendUserId, int settingType, String shareCode, String shareImg, String finger, String device, int shareMode) {
        this.params.put("friendUserId", Integer.valueOf(friendUserId));
        this.params.put("settingType", Integer.valueOf(settingType));
        // The map key is spelled sharecode in lower case, as in the like and watch scenes, not
        // shareCode like the parameter.
        this.params.put("sharecode", shareCode);
        this.params.put("shareImg", shareImg);
        this.params.put("finger", finger);
        this.params.put("device", device);
        this.params.put("shareMode", Integer.valueOf(shareMode));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/addcustomsetting";
    }
}

/*
 * Builds a paged /play/squarecustomsetting request. settingType is always 2, and lastIndex and
 * pageNum select the page. The all flag is derived from the finger and device filters, and both
 * filters are then sent as well.
 */
package com.tencent.g4p.sentivity.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class SquareCustomSetting extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public SquareCustomSetting(int lastIndex, String finger, String device, int pageNum) {
        this.params.put("settingType", 2);
        this.params.put("lastIndex", Integer.valueOf(lastIndex));
        this.params.put("pageNum", Integer.valueOf(pageNum));
        // no finger and no device filter means all settings are requested
        if (finger.equals("") && device.equals("")) {
            // For example, finger "" with device "x" still sends all=0, because both must be empty
            // for all=1.
            this.params.put("all", 1);
        } else {
            this.params.put("all", 0);
        }
        this.params.put("finger", finger);
        this.params.put("device", device);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/squarecustomsetting";
    }
}

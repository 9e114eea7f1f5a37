/*
 * Sends a parameterless request to the command path below; the map is never filled.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetTGLAllTags extends BaseNetScene {
    private HashMap<String, Object> params = new HashMap<String, Object>();
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/gettglalltags";
    }
}

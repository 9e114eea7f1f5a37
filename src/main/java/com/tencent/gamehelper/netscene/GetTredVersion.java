/*
 * Sends a parameterless request to the ugc red-version command path; the map is never filled.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetTredVersion extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();


    @Override
    protected Map<String, Object> getRequestParams() {

        return params;
    }

    @Override
    public String getSceneCmd() {

        return "/ugc/getredversion";
    }
}

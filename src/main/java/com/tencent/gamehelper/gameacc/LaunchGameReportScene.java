/*
 * Builds the launch-game report request: the acceleration state becomes an integer acc parameter,
 * 1 when on and 0 when off, sent with the command path from getSceneCmd.
 */
package com.tencent.gamehelper.gameacc;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class LaunchGameReportScene extends BaseNetScene {

    private Map<String,Object> params;


    public LaunchGameReportScene(boolean isOn) {
        params = new HashMap<>();
        int acc = 0;
        if (isOn) {
            acc = 1;
        }
        params.put("acc",acc);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }


    @Override
    public String getSceneCmd() {
        return "/game/launchgame";
    }
}

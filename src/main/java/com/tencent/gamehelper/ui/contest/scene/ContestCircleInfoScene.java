/*
 * Request for the contest circle info command; it sends no parameters, because its map is created
 * empty and nothing in the class adds to it.
 */
package com.tencent.gamehelper.ui.contest.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class ContestCircleInfoScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public ContestCircleInfoScene(){
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/circleinfo";
    }
}

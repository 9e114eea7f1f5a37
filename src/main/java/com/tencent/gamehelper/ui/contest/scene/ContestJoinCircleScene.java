/*
 * Request to join the contest circle; unlike the sibling scenes, it returns null instead of an
 * empty parameter map.
 */
package com.tencent.gamehelper.ui.contest.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.Map;

public class ContestJoinCircleScene extends BaseNetScene {

    public ContestJoinCircleScene(){

    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return null;
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/joincircle";
    }
}

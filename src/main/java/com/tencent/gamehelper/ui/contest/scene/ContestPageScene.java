/*
 * Request for the league page command; no constructor is declared and nothing sets a value, so its
 * parameter map stays empty.
 */
package com.tencent.gamehelper.ui.contest.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class ContestPageScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/leaguepage.php";
    }
}

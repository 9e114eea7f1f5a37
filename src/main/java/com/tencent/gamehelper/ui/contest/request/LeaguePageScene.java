/*
 * Builds a league-page request with no parameters; unlike its sibling requests, the command path
 * ends in .php.
 */
package com.tencent.gamehelper.ui.contest.request;

import com.tencent.gamehelper.netscene.NetScene;

import java.util.HashMap;
import java.util.Map;

public class LeaguePageScene extends NetScene {

    /**
     * Left empty; the same instance is returned on every getRequestParams call.
     */
    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public LeaguePageScene(){
        super();
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/leaguepage.php";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}

/*
 * Request for one page of the moment ad column. Page and page size are sent exactly as given with
 * no range check, so a zero or negative value reaches the server unchanged.
 */
package com.tencent.gamehelper.ui.contest.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class ContestMomentAdScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public ContestMomentAdScene(int page, int pageSize){
        params.put("page", page);
        params.put("pageSize", pageSize);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/momentadcolumn";
    }


}

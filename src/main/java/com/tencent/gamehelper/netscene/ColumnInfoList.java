/*
 * Asks /game/listinfoofcolumn for one page of a column's items. The game id is read from
 * AccountMgr at construction, so a later game switch does not change this object. Column id, page
 * and page size pass through unchanged, and onNetEnd does no processing.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ColumnInfoList extends BaseNetScene {
    private Map<String,Object> params = new HashMap<>();
    public ColumnInfoList(long columnId,int page,int pageSize) {
        params.put("gameId",AccountMgr.getInstance().getCurrentGameId());
        params.put("columnId",columnId);
        params.put("page",page);
        params.put("pageSize",pageSize);
    }
    @Override
    public String getSceneCmd() {
        return "/game/listinfoofcolumn";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s,JSONObject responseJson) {
        return 0;
    }
}

/*
 * Requests one page of circle members filtered by member type and keyword, using the game id read
 * from the account at construction; the response is not processed here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleUsersScene extends BaseNetScene {
    private Map<String, Object> param = new HashMap<>();

    public CircleUsersScene(long cleId, int page, int memberType, String keyword) {
        param.put("cleId", cleId);
        param.put("page", page);
        param.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        param.put("memberType", memberType);
        // The keyword is stored as given, null included, since HashMap accepts null values; type
        // is always 1.
        param.put("keyWord", keyword);
        param.put("type", 1);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/circle/users";
    }
}

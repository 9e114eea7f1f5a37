/*
 * Requests one page of a user relation list. The constructor sets the paging index, friend user id
 * and game id, and the type it receives decides which server path getSceneCmd returns.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RelationListScene extends BaseNetScene
{
    private Map<String, Object> params = new HashMap();

    /**
     * Picks the command path; the field defaults to 0 but the constructor always overwrites it.
     */
    private int type = 0;

    public RelationListScene(int lastIndex, long friendUserId, int gameId, int type) {
        this.params.put("lastIndex", Integer.valueOf(lastIndex));
        this.params.put("friendUserId", Long.valueOf(friendUserId));
        this.params.put("gameId", Integer.valueOf(gameId));
        this.type = type;
    }

    @Override
    public String getSceneCmd()
    {
        // Types 0 to 3 each map to their own path; for example, type 3 gives the following-list
        // path.
        if (this.type == 1)
            return "/user/getbevisits";
        if (this.type == 0)
            return "/user/getbefriends";
        if (this.type == 2)
            return "/circle/bevisit";
        if (this.type == 3) {
            return "/user/getfollowing";
        }
        // Any other type gives an empty command string.
        return "";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String msg, JSONObject data) {
        return 0;
    }
}

/*
 * Sends a vote request: the constructor captures the current account's userId and token together
 * with the vote id and chosen option, and the base scene reads them back through getRequestParams
 * for the command path.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Votev2Scene extends BaseNetScene {
    /**
     * Filled once in the constructor, so account changes made after construction are not reflected
     * in the request.
     */
    private final Map<String, Object> params = new HashMap<>();

    public Votev2Scene(int voteId, String selected) {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.userId);
        params.put("token", accountInfo.token);
        params.put("voteId", voteId);
        params.put("selected", selected);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/votev2";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}

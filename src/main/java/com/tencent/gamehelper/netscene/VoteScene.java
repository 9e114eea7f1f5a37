/*
 * Submits a vote: the constructor captures the current account's userId and token together with
 * the vote id and the selected string, which is sent unchanged, and onNetEnd ignores the reply and
 * returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交投票
 */
public class VoteScene extends BaseNetScene{
    /**
     * Filled once in the constructor; final, so the map itself is never replaced.
     */
    private final Map<String, Object> params = new HashMap<>();

    public VoteScene(int voteId, String selected) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("voteId", voteId);
        params.put("selected", selected);
    }

    @Override
    public String getSceneCmd() {
        return "/game/votev2";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errorCode, String msg, JSONObject response) {
        return 0;
    }
}

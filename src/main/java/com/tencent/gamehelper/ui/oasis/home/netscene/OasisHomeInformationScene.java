/*
 * Requests one page of information through the /ugc/infomainpage command. The constructor reads
 * the current game id and user id from AccountMgr once, so a scene built before a game or account
 * switch still sends the old values. getRequestParams puts those ids into the request map together
 * with page and pageSize.
 */
package com.tencent.gamehelper.ui.oasis.home.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OasisHomeInformationScene extends BaseNetScene {

    private int gameId;
    private Long userId;
    private int page;
    private int pageSize;

    public OasisHomeInformationScene(int page, int pageSize) {
        this.gameId = AccountMgr.getInstance().getCurrentGameId();
        this.userId = AccountMgr.getInstance().getMyselfUserId();
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public String getSceneCmd() {
        return "/ugc/infomainpage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("gameId", gameId);
        paramsMap.put("page", page);
        paramsMap.put("userId", userId);
        paramsMap.put("pageSize", pageSize);
        return paramsMap;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}

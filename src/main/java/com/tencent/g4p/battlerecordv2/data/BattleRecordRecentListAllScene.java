/*
 * Requests the recent battle list for one role; the params map holds roleId and a gameId fixed at
 * 20004, and getRequestParams returns it unchanged.
 */
package com.tencent.g4p.battlerecordv2.data;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取近期对局更多数据
 */
public class BattleRecordRecentListAllScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public BattleRecordRecentListAllScene(long roleId) {
        super();
        params.put("roleId", roleId);
        params.put("gameId", 20004);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getrecentbattlelist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

}

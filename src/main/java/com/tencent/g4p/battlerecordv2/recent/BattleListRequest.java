/*
 * Describes a battle-list request for one role: each constructor fills the parameter map, and the
 * overrides return the command path and that map.
 */
package com.tencent.g4p.battlerecordv2.recent;

import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

/**
 * pubg获取战绩列表
 */
public class BattleListRequest extends BaseNetScene {
    /**
     * 初始化战绩列表的请求数据
     * @param roleId 角色ID
     * @param page 当前页码
     * @param pageSize 传输条数
     * @param type 标签页索引
     */
    public BattleListRequest(long roleId, int page, int pageSize, int type)
    {
        params.put("roleId",roleId);
        params.put("page",page);
        params.put("pageSize",pageSize);
        params.put("tabIndex",type);
        params.put("gameId", ServerConfig.appId);
    }

    /**
     * Adds mode and filter to the shorter constructor's keys; battleId is stored under filter and
     * type under tabIndex.
     */
    public BattleListRequest(long roleId, int page, int pageSize, int type, String modeId, int battleId)
    {
        params.put("roleId",roleId);
        params.put("page",page);
        params.put("pageSize",pageSize);
        params.put("tabIndex",type);
        params.put("gameId", ServerConfig.appId);
        params.put("mode",modeId);
        params.put("filter",battleId);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getpubgbattlelist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // Returns the map itself, not a copy.
        return params;
    }

    /**
     * Initialised before either constructor body runs, so the puts there never see null.
     */
    private Map<String, Object> params = new HashMap<>();
}

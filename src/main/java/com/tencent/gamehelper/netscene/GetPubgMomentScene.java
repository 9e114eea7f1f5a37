/*
 * Requests moment entries for a viewed user and role, starting from a release time. The
 * constructor fills the map that getRequestParams returns unchanged, and onNetEnd does no
 * processing.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类说明：获取pubgMoment数据
 *
 */
public class GetPubgMomentScene extends BaseNetScene {
    /**
     * Protected, unlike the sibling scenes, so a subclass can add or replace keys in the same map.
     */
    protected Map<String, Object> params = new HashMap<>();
    /**
     *
     * @param friendUserId 查看人的userid
     * @param friendRoleId 查看人的roleid
     * @param startTime 发布时间（dtReleaseTime）
     */
    public GetPubgMomentScene(long friendUserId,String friendRoleId,long startTime) {
        params.put("friendUserId",friendUserId);
        params.put("friendRoleId",friendRoleId);
        // startTime is sent under the key dtReleaseTime, not under its own name.
        params.put("dtReleaseTime",startTime);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getpubgmoment";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject jsonObject) {
        return 0;
    }
}

/*
 * Builds a request for the add-group-member list. It sends the signed-in user id and the current
 * role id, both read when the scene is constructed, to a fixed endpoint path.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * 从特别关注组和群聊添加好友的左侧列表数据子场景
 */
public class AddGroupMemberListScene extends BaseNetScene {

    private final Map<String, Object> params;

    public AddGroupMemberListScene() {
        this.params = new HashMap<>();
        params.put("userId", AccountMgr.getInstance().getMyselfUserId());
        params.put("roleId", AccountMgr.getInstance().getCurrentRoleId());
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/group/getaddgroupmemberlist.php";
    }
}

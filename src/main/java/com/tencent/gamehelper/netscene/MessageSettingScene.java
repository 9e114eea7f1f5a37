/*
 * Saves a message setting for either a friend or a group. The arguments are kept in fields, and
 * each getRequestParams call builds a fresh map, picking the key for the target from settingType.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类说明：消息设置
 *
 */
public class MessageSettingScene extends BaseNetScene {

    private int gameId;
    private long roleId;
    private long targetRoleId;
    private String settingType;


    /**
     * @param gameId 游戏ID
     * @param roleId 角色ID
     * @param targetRoleId 目标对象ID（好友角色ID或群ID）
     * @param settingType 类型："friend" 或 "group"
     */
    public MessageSettingScene(int gameId, long roleId, long targetRoleId, String settingType) {
        this.gameId = gameId;
        this.roleId = roleId;
        this.targetRoleId = targetRoleId;
        this.settingType = settingType;
    }

    @Override
    public String getSceneCmd() {
        return "/game/messagesetting";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> param = new HashMap<>();
        param.put("gameId", gameId);
        param.put("roleId", roleId);
        param.put("type", settingType);
        // targetRoleId is sent as friendRoleId for "friend" and as groupId for "group". Any other
        // value, null included, sends no target key, although type is still sent.
        if ("friend".equals(settingType)) {
            param.put("friendRoleId", targetRoleId);
        } else if ("group".equals(settingType)) {
            param.put("groupId", targetRoleId);
        }
        return param;
    }

    @Override
    protected int onNetEnd(int sceneId, int errCode, String errMsg, JSONObject jsonObject) {
        return 0;
    }

}

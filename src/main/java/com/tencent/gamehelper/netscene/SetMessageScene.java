/*
 * Sends shield, notify and mute settings for a friend or group chat to "/game/setmessage". The
 * parameter map is rebuilt on every getRequestParams call, and the reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息设置
 */
public class SetMessageScene extends BaseNetScene {
    //type friend  group
    private String type;
    private long roleId;
    /**
     * Holds the friendRoleId argument. It is sent as friendRoleId when type is "friend" and as
     * groupId when type is "group".
     */
    private long targetId;
    private int gameId;

    //屏蔽、通知、静音设置，-1表示不传
    private int shield;
    private int notify;
    private int mute;


    public SetMessageScene(int gameId, long roleId, long friendRoleId, int shield, int notify, int mute, String type) {
        this.gameId = gameId;
        this.roleId = roleId;
        this.targetId = friendRoleId;
        this.type = type;
        this.shield = shield;
        this.notify = notify;
        this.mute = mute;
    }

    @Override
    public String getSceneCmd() {
        return "/game/setmessage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", gameId);
        map.put("roleId", roleId);
        map.put("type", type);
        if (shield != -1){
            map.put("shield", shield);
        }
        if (notify != -1){
            map.put("notify", notify);
        }
        // For any other type, including null, the target id is left out; calling equals on the
        // literal avoids a NullPointerException on a null type.
        if("friend".equals(type)){
            map.put("friendRoleId", targetId);
        } else if("group".equals(type)){
            map.put("groupId", targetId);
        }
        // Like shield and notify, mute is sent only when it is not -1, so a caller can change one
        // setting and leave the others alone.
        if (mute != -1){
            map.put("mute", mute);
        }
        return map;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubcode, String errMsg, JSONObject responseData) {

        return 0;
    }
}

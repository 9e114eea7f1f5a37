/*
 * Posts a comment on an info item. The constructor puts the game and account ids, a small JSON
 * string, the device id and the login credentials into one map, which getRequestParams returns
 * unchanged.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.utils.AppIdConfig;
import com.tencent.gamehelper.global.AppPrefsCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostInfoCommentScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public PostInfoCommentScene(long benInfoId, long roleId, String message) {
        AccountMgr.PlatformAccountInfo userInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // With no game info or account, gameId falls back to 0 and userId to an empty string.
        params.put("gameId", (gameItem != null ? gameItem.f_gameId : 0));
        params.put("userId", (userInfo != null ? userInfo.userId : ""));
        params.put("iInfoId", benInfoId);
        params.put("roleId", roleId);
        params.put("message", message);

        // thrdes is added only when account info exists. If a JSONException is thrown, the trace
        // is printed and the key is skipped, but the rest of the map is still filled.
        if (userInfo != null) {
            JSONObject thrdes = new JSONObject();
            try {
                thrdes.put("userId", userInfo.userId);
                if (gameItem != null) {
                    thrdes.put("gameId", gameItem.f_gameId);
                }
                params.put("thrdes", thrdes.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 设备信息
        params.put("deviceid", ActivityUtils.getDeviceId());

        // 登录状态信息
        if (userInfo != null) {
            // loginType 1 becomes logintype 0 with no extra keys. loginType 2 becomes logintype 1
            // plus the app id, and the access token and open id stored under the account's uin.
            // Other values add no login keys.
            if (userInfo.loginType == 1) {
                params.put("logintype", 0);
            } else if (userInfo.loginType == 2) {
                params.put("logintype", 1);
                params.put("appid", AppIdConfig.getAppId());
                params.put("access_token", AppPrefsCache.getInstance().getWxAccessToken(userInfo.uin));
                params.put("openid", AppPrefsCache.getInstance().getWxOpenId(userInfo.uin));
            }
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/postinfocomment";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int sceneId, int errCode, String errMsg, JSONObject jsonObject) {
        return 0;
    }
}

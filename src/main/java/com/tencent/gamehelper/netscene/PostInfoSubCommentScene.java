/*
 * Posts a reply under a comment of an info item. The constructor gathers the game, the account,
 * the reply target, the device id and the login credentials into one map. getRequestParams returns
 * that map, and the response is not processed.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.utils.AppIdConfig;
import com.tencent.gamehelper.global.AppPrefsCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostInfoSubCommentScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public PostInfoSubCommentScene(long benInfoId, long roleId, String comentId, String relyCommentId, long replyUserId, String replyName, long replyRoleId, String message) {
        AccountMgr.PlatformAccountInfo userInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        params.put("gameId", (gameItem != null ? gameItem.f_gameId : 0));
        params.put("userId", (userInfo != null ? userInfo.userId : ""));
        params.put("iInfoId", benInfoId);
        params.put("roleId", roleId);
        params.put("message", message);
        // replyUserId and replyRoleId are sent as friendUserId and friendRoleId, and comentId is
        // sent as commentId.
        params.put("friendUserId", replyUserId);
        params.put("commentId", comentId);
        params.put("friendRoleId", replyRoleId);
        // replyCommentId is omitted when relyCommentId is null or empty, as judged by
        // TextUtils.isEmpty.
        if(!TextUtils.isEmpty(relyCommentId)){
            params.put("replyCommentId", relyCommentId);
        }

        // Besides the user and game ids, thrdes carries the reply target's name and role id. It is
        // added only when account info exists, and a JSONException prints the trace and leaves the
        // key out.
        if (userInfo != null) {
            JSONObject thrdes = new JSONObject();
            try {
                thrdes.put("userId", userInfo.userId);
                if (gameItem != null) {
                    thrdes.put("gameId", gameItem.f_gameId);
                }
                thrdes.put("replyName", replyName);
                thrdes.put("replyRoleId", replyRoleId);
                params.put("thrdes", thrdes.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 设备信息
        params.put("deviceid", ActivityUtils.getDeviceId());

        // 登录状态信息
        if (userInfo != null) {
            // Same mapping as for top-level comments: loginType 1 becomes 0, and loginType 2
            // becomes 1 with the app id, token and open id for this uin. Any other loginType sends
            // no login keys.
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
        return "/game/postinfosubcomment";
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

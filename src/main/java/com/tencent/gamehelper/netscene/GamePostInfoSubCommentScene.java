/*
 * Posts a reply under an info comment to "/game/postinfosubcomment". It sends the parent comment
 * id, an optional replied-to comment id, and the target user and role. A "thrdes" JSON string
 * carries the reply name and role. It also adds the same device, login and link fields as a
 * top-level comment post. The reply is not processed, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.b.a.a;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.moment.common.util.AtFunctionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePostInfoSubCommentScene extends BaseNetScene {
    private Map<String,Object> param = new HashMap<>();

    @Override
    protected Map<String ,Object> getRequestParams() {
        return param;
    }

    public GamePostInfoSubCommentScene(long iInfoId, long roleId, String commentId, String replyCommentId, long friendUserId, String replyName, long friendRoleId, String message) {
        // The short form sends empty strings for linkData, compatibleLink and extLink.
        this(iInfoId, roleId, commentId, replyCommentId, friendUserId, replyName, friendRoleId, message,"","","");
    }

    public GamePostInfoSubCommentScene(long iInfoId, long roleId, String commentId, String replyCommentId, long friendUserId, String replyName, long friendRoleId, String message,String linkData,String compatibleLink,String extLink) {
        AccountMgr.PlatformAccountInfo pa = AccountMgr.getInstance().getPlatformAccountInfo();
        param.put("gameId",20004);
        // With no platform account info, userId is an empty string, and thrdes and the login
        // fields are omitted.
        param.put("userId",pa != null ? pa.userId : "");
        param.put("iInfoId",iInfoId);
        param.put("roleId",roleId);
        param.put("message", message);
        param.put("friendUserId", friendUserId);
        param.put("commentId", commentId);
        param.put("friendRoleId", friendRoleId);
        // A null or empty replyCommentId leaves the key out of the request entirely.
        if (!TextUtils.isEmpty(replyCommentId)) {
            param.put("replyCommentId", replyCommentId);
        }

        if (pa != null) {
            // Besides userId and gameId, thrdes holds replyName and friendRoleId (as replyRoleId),
            // so friendRoleId is sent both here and as a top-level parameter.
            JSONObject thrdes = new JSONObject();
            try {
                thrdes.put("userId",pa.userId);
                thrdes.put("gameId",20004);
                thrdes.put("replyName", replyName);
                thrdes.put("replyRoleId", friendRoleId);
                param.put("thrdes", thrdes.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        param.put("deviceid", a.a());
        if(pa != null){
            // loginType 1 is sent as logintype 0. loginType 2 is sent as logintype 1, plus an
            // appid and a WeChat access token and openid read by uin. Other values add no login
            // fields.
            if(pa.loginType == 1){
                param.put("logintype", 0);
            }
            else if(pa.loginType == 2){
                param.put("logintype", 1);
                param.put("appid", "YOUR_WX_APP_ID");
                param.put("access_token", ConfigManager.getInstance().getWXAccountAccessToken(pa.uin));
                param.put("openid", ConfigManager.getInstance().getWXAccountAppOpenid(pa.uin));
            }
        }

        param.put("links", linkData);
        param.put("extLink", extLink);
        // The at-user list is computed from the same linkData sent as "links".
        param.put("atUids", AtFunctionUtil.Companion.calculateAtUserList(linkData));
        param.put("compatibleLink", compatibleLink);

    }

    @Override
    public String getSceneCmd() {
        return "/game/postinfosubcomment";
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObj) {
        return 0;
    }
}

/*
 * Posts a comment on an info item to "/game/postinfocomment". Along with the message, it sends the
 * account's user id, a "thrdes" JSON string, the value of a.a() as deviceid, and login fields that
 * depend on the account's login type. It also sends link data, with an at-user list computed from
 * that data. The reply is not processed.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.b.a.a;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.moment.common.util.AtFunctionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePostInfoCommentScene extends BaseNetScene {
    private Map<String,Object> param = new HashMap<>();

    @Override
    protected Map<String ,Object> getRequestParams() {
        return param;
    }

    public GamePostInfoCommentScene(long iInfoId,long roleId, String message) {
        // The short form sends empty strings for linkData, compatibleLink and extLink.
        this(iInfoId,roleId,message,"","","");
    }

    public GamePostInfoCommentScene(long iInfoId,long roleId, String message,String linkData,String compatibleLink,String extLink) {
        AccountMgr.PlatformAccountInfo pa = AccountMgr.getInstance().getPlatformAccountInfo();
        param.put("gameId",20004);
        // When there is no platform account info, userId is an empty string, and the thrdes and
        // login fields are left out.
        param.put("userId",pa != null ? pa.userId : "");
        param.put("iInfoId",iInfoId);
        param.put("roleId",roleId);
        param.put("message", message);

        // thrdes carries userId and gameId as a serialized JSON string, not a nested object.
        if (pa != null) {
            JSONObject thredid = new JSONObject();
            try {
                thredid.put("userId",pa.userId);
                thredid.put("gameId",20004);
                param.put("thrdes", thredid.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        param.put("deviceid", a.a());
        if(pa != null){
            // loginType 1 is sent as logintype 0. loginType 2 is sent as logintype 1, together
            // with an appid and a WeChat access token and openid looked up by uin. Any other
            // loginType sends no login fields.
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
        // The at-user list is computed from the same linkData string that is sent as "links".
        param.put("atUids", AtFunctionUtil.Companion.calculateAtUserList(linkData));
        param.put("compatibleLink", compatibleLink);
    }

    @Override
    public String getSceneCmd() {
        return "/game/postinfocomment";
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObj) {
        return 0;
    }
}

/*
 * Builds WebParams for opening a game web page from server data. buildGameParams takes a role id
 * from a response's data object. buildRoleParams parses a role with parseRole and, when the
 * current game's type is 1, builds an auth url through WebShareHelper. Both return null when their
 * required input is missing.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.webview.WebParams;
import com.tencent.gamehelper.webview.WebShareHelper;

import org.json.JSONObject;

public class WebParamBuilder {
    public static WebParams buildGameParams(int gameId,JSONObject response,String url)
    {
        WebParams params = null;
        try
        {
            // getJSONObject throws when "data" is absent or is not an object, and the catch below
            // turns that into a null result.
            JSONObject dataModel = response.getJSONObject("data");
            String roleId = dataModel.optString("roleId");
            // Params are built only when roleId and url are both non-empty and gameId matches a
            // known game; otherwise null is returned.
            if (!TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(url))
            {
                Context context = PushRegistrar.getInstance().getContext();
                GameItem game = GameManager.getInstance().getGameItemById(gameId);
                if (game != null)
                {
                    params = new WebParams();
                    params.context = context;
                    params.url = url;
                    params.gameId = game.f_gameId;
                    params.hasRole = true;
                    params.roleId = roleId;
                    // hasRole and hasAuth are set to true on the strength of the role id alone.
                    params.hasAuth = true;
                }
            }
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        return params;
    }

    public static WebParams buildRoleParams(JSONObject data,String gameId,String roleId,String ticket){
        WebParams params = null;
        if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(ticket))
        {
            // The roleId argument is stored as the parsed role's f_roleJob, not as its id.
            Role role = parseRole(data,roleId);
            if (role != null)
            {
                GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
                AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                String userId = "";
                if (platformAccountInfo != null && platformAccountInfo.uin != null)
                {
                    userId = platformAccountInfo.uin;
                }
                String url = "";
                // Only a current game with f_gameType 1 gets an auth url. For any other game, or
                // with no current game, url stays empty, and gameId becomes 0 when there is no
                // game.
                if (game != null && game.f_gameType == 1 )
                {
                    Role currentRole = AccountMgr.getInstance().getCurrentRole();
                    String mid = "",wid = "";
                    if (currentRole != null)
                    {
                        mid = currentRole.f_uin;
                        wid = currentRole.f_openId;
                    }
                    url = buildAuthUrlForRole(game,ticket,mid,wid,role.f_openId,role);
                }
                params = new WebParams();
                params.context = PushRegistrar.getInstance().getContext();
                params.url = url;
                params.gameId = game != null ? game.f_gameId : 0;
                params.hasRole = true;
                // params.roleId receives the gameId argument.
                params.roleId = gameId;
            }
        }
        return params;
    }

    private static String buildAuthUrlForRole(GameItem game, String ticket, String mid, String wid, String openId, Role role)
    {
        // Forwards the ticket, account ids, open id and role to WebShareHelper.buildAuthUrl, with
        // both flags false.
        return WebShareHelper.buildAuthUrl(ticket, mid, wid, openId, role, false,false);
    }

    public static Role parseRole(JSONObject data,String roleJob){
        Role role = null;
        try
        {
            // The opt getters return defaults (0 or "") for missing keys instead of throwing, so a
            // sparse object still yields a Role. Only an exception, such as one from a null data,
            // gives null.
            role = new Role();
            role.f_areaId = data.optInt("areaId");
            role.f_areaName = data.optString("areaName");
            role.f_newOriginalRoleId = data.optString("originalRoleId");
            role.f_roleIcon = data.optString("roleIcon");
            role.f_roleId = JsonUtil.optLong(data, "roleId");
            role.f_roleJob = roleJob;
            role.f_roleName = data.optString("roleName");
            role.f_serverId = data.optInt("serverId");
            role.f_serverName = data.optString("serverName");
            role.f_stringLevel = data.optString("level");
            role.f_uin = data.optString("uin");
            role.f_openId = data.optString("openid");
            role.f_accountType = data.optInt("uinType");
        }
        catch (Exception e)
        {
            role = null;
        }
        return role;
    }
}

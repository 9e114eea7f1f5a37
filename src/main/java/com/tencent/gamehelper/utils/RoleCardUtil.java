/*
 * Turns role-card JSON from the server into a Role and into WebProps for a role page.
 * clickRoleCardToWebView reads the card's data object and falls back between keys for the URL and
 * the job name. It then builds a Role with changeRoleCardToRole, appends parameters from the
 * current role through WebViewUtil, and opens the page through TGTUtils.
 * buidlWebPropsMyExtraInfoToWebView builds similar props without opening them and sets
 * needToAddParamForNormal instead of appending parameters itself. Both stop without a result
 * unless data has a non-empty roleId and the URL is non-empty.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.webview.WebProps;
import com.tencent.gamehelper.webview.WebViewUtil;

import org.json.JSONObject;

/**
 * 提供角色卡片相关方法的Util类
 */
public class RoleCardUtil {

    /**
     * 添加roleId等参数，并返回组装好的url
     */
    private static String addMobileGameParamToUrl(String url, String uin, String openId, String openId1, Role role) {
        // Delegates with both boolean flags false and a newly created empty map.
        return WebViewUtil.addMobileGameParamToUrl(url, uin, openId, openId1, role, false, false, new java.util.HashMap<String, Object>());
    }

    /**
     * 将服务器返回的角色卡片信息构建为角色封装类的对象
     */
    public static Role changeRoleCardToRole(JSONObject role, String roleCardJob) {
        try {
            Role role1 = new Role();
            // optInt and optString give 0 or an empty string for absent keys, so a card with few
            // fields still produces a Role.
            role1.f_areaId = role.optInt("areaId");
            role1.f_areaName = role.optString("areaName");
            role1.f_newOriginalRoleId = role.optString("originalRoleId");
            role1.f_roleIcon = role.optString("roleIcon");
            // roleId is read through DataUtil.accurateOptLong rather than optLong.
            role1.f_roleId = DataUtil.accurateOptLong(role, "roleId");
            // The job comes from roleCardJob, not from the JSON object.
            role1.f_roleJob = roleCardJob;
            role1.f_roleName = role.optString("roleName");
            role1.f_serverId = role.optInt("serverId");
            role1.f_serverName = role.optString("serverName");
            role1.f_stringLevel = role.optString("level");
            role1.f_uin = role.optString("uin");
            role1.f_openId = role.optString("openid");
            role1.f_accountType = role.optInt("uinType");
            return role1;
        } catch (Exception e) {
            // Any exception becomes a null return, which clickRoleCardToWebView checks before
            // going on.
            return null;
        }
    }

    /**
     * 构建展示角色页用的WebProps，roleId或url为空时返回null
     */
    public static WebProps buidlWebPropsMyExtraInfoToWebView(int NT, JSONObject jsonObject, String bgToBackUrl) {
        try {
            // getJSONObject throws when data is absent, and the catch below turns that into a null
            // result.
            JSONObject data = jsonObject.getJSONObject("data");
            String roleId = data.optString("roleId");
            if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(bgToBackUrl)) {
                return null;
            }

            Context context = GameTools.getInstance().getContext();
            WebProps webProps = new WebProps();
            webProps.context = context;
            webProps.url = bgToBackUrl;
            webProps.gameId = 20004;
            webProps.isBack = true;
            webProps.roleId = roleId;
            // The flag is set here, whereas clickRoleCardToWebView appends the parameters to the
            // URL itself before opening.
            webProps.needToAddParamForNormal = true;

            return webProps;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 点击角色卡，跳转至指定页面
     */
    public static void clickRoleCardToWebView(JSONObject jsonObject, String roleJobName) {
        clickRoleCardToWebView(jsonObject, roleJobName, -1);
    }

    /**
     * 点击角色卡，跳转至指定页面
     */
    public static void clickRoleCardToWebView(JSONObject jsonObject, String roleJobName, int roleNum) {

        try {
            JSONObject data = jsonObject.optJSONObject("data");
            // roleUrl wins; roleCardUrl is read only when roleUrl is missing or empty.
            String roleUrl = data.optString("roleUrl");
            if (TextUtils.isEmpty(roleUrl)) {
                roleUrl = data.optString("roleCardUrl");
            }
            // A non-empty roleJobName from the caller overrides the card's own jobName.
            String jobName = roleJobName;
            if(TextUtils.isEmpty(jobName)) {
                jobName = data.optString("jobName");
            }
            // currentAreaUin holds the card's roleId, and it must be non-empty together with the
            // URL or no page opens.
            String currentAreaUin = data.optString("roleId");
            if (TextUtils.isEmpty(currentAreaUin) || TextUtils.isEmpty(roleUrl)) {
                return;
            }

            Role role = changeRoleCardToRole(data, jobName);
            if (role == null) {
                return;
            }

            String uin = "";
            AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (accountInfo != null && accountInfo.uin != null) {
                uin = accountInfo.uin;
            }

            // With no current role, uin1 and openId1 stay empty strings. They go in as the uin and
            // openId arguments, and the card's own openid goes in as openId1.
            Role currentRole = AccountMgr.getInstance().getCurrentRole();
            String uin1 = "", openId1 = "";
            if (currentRole != null) {
                uin1 = currentRole.f_uin;
                openId1 = currentRole.f_openId;
            }

            roleUrl = addMobileGameParamToUrl(roleUrl, uin1, openId1, role.f_openId, role);

            WebProps webProps = new WebProps();
            webProps.context = GameTools.getInstance().getContext();
            webProps.url = roleUrl;
            webProps.gameId = 20004;
            webProps.isBack = true;
            // The props carry the card's roleId.
            webProps.roleId = currentAreaUin;

            // Any exception before this point, including a missing data object, ends the call
            // without opening a page.
            TGTUtils.openUrl(webProps);

        } catch (Exception e) {
        }
    }

    /** A role card picked from the list: its page opens; see {@link #clickRoleCardToWebView}. */
    public static void onRoleCardSelected(JSONObject jsonObject, String roleJobName) {
        // Uses the two-argument overload, so roleNum is -1.
        clickRoleCardToWebView(jsonObject, roleJobName);
    }
}

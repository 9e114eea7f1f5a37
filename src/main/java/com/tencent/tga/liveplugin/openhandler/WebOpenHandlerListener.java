/*
 * Opens in-app web pages from app-scheme URLs whose host equals OpenHandler's web value and whose
 * url query names the page. handler first runs preProcessUrl, which, for a page host passing
 * isTrustedHost and a user with a main role, appends role, client and account parameters to the
 * page address and rebuilds the outer URL; otherwise the URL passes through unchanged. The page
 * address is then read back from the url query and handed to WebActivity as its "url" extra.
 * isWebUrl and isMSDKWeb are static checks usable without an instance.
 */
package com.tencent.tga.liveplugin.openhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.tgahttp.Configs.Configs;
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.live.functioncenter.view.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Set;

public class WebOpenHandlerListener implements OpenHandlerListener {

    /**
     * Appends client, device and account parameters, each as "&name=value", so the input must
     * already hold a query; game_platid and game_uid fall back to "0" when empty. The whole result
     * is then URL-encoded so it can sit as one query value inside the rebuilt outer URL, and the
     * unencoded string is returned only if UTF-8 encoding throws.
     */
    private String addParam(String url) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format("%s&client_type=%s", url, String.valueOf(Configs.CLIENT_TYPE)));
        stringBuilder.append(String.format("&client_ver=%s", String.valueOf(Configs.plugin_version)));
        stringBuilder.append(String.format("&seq=%s", String.valueOf(Configs.HTTP_SEQ)));
        stringBuilder.append(String.format("&hpyd_userid=%s", HttpBaseUrlWithParameterProxy.UID));
        stringBuilder.append(String.format("&model=%s", Uri.encode(DeviceUtils.MODEL)));
        stringBuilder.append(String.format("&os_ver=%s", String.valueOf(Build.VERSION.SDK_INT)));
        stringBuilder.append(String.format("&account_type=%s", HttpBaseUrlWithParameterProxy.ACCOUNT_TYPE));
        stringBuilder.append(String.format("&sourceid=%s", HttpBaseUrlWithParameterProxy.SOURCEID));
        stringBuilder.append(String.format("&appid=%s", HttpBaseUrlWithParameterProxy.APPID));
        stringBuilder.append(String.format("&auth_token=%s", HttpBaseUrlWithParameterProxy.AUTH_TOKEN));
        stringBuilder.append(String.format("&game_platid=%s", TextUtils.isEmpty(HttpBaseUrlWithParameterProxy.GAME_PLATID) ? "0" : HttpBaseUrlWithParameterProxy.GAME_PLATID));
        stringBuilder.append(String.format("&game_uid=%s", TextUtils.isEmpty(HttpBaseUrlWithParameterProxy.GAME_UID) ? "0" : HttpBaseUrlWithParameterProxy.GAME_UID));
        try {
            return URLEncoder.encode(stringBuilder.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * True only when the URL passes isWebUrl, has a non-empty url value and a type value of
     * exactly "msdk"; the query values come from the raw URL, not from getUrl's result.
     */
    public static boolean isMSDKWeb(Context ctx, String url) {
        Uri uri = Uri.parse(url);
        if (!WebOpenHandlerListener.isWebUrl(ctx, url)) {
            return false;
        }
        String paramUrl = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(paramUrl)) {
            return false;
        }
        String type = uri.getQueryParameter("type");
        return TextUtils.equals(type, "msdk");
    }

    public static boolean isWebUrl(Context ctx, String url) {
        Uri uri = Uri.parse(OpenHandler.getInstance().getUrl(ctx, url));
        return uri != null && TextUtils.equals(uri.getScheme(), OpenHandler.getInstance().getAPP_SCHEME())
                && TextUtils.equals(uri.getHost(), OpenHandler.getInstance().getWEB_SCHEME());
    }

    /**
     * True when url's host is one of the app's own (a subdomain of qq.com): only those pages get
     * the account's ids and token, and actions through the web page bridge.
     */
    public static boolean isTrustedHost(String url) {
        try {
            return new URL(url).getHost().toLowerCase().endsWith(".qq.com");
        } catch (Exception e) {
            return false;
        }
    }

    private String preProcessUrl(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return urlStr;
        }
        // Only URLs spelled with this literal prefix get parameters; any other form, even one
        // isWebUrl accepts, is returned as is.
        if (!urlStr.startsWith("liveplugin://web?url=")) {
            return urlStr;
        }
        Uri uri = Uri.parse(urlStr);
        // getQueryParameter decodes the value once; any "%23" left after that becomes "#" before
        // the host check and the parameter appends.
        String paramUrl = uri.getQueryParameter("url").replace("%23", "#");
        if (!isTrustedHost(paramUrl)) {
            return urlStr;
        }

        // Without a main role for this game id there is nothing to append, so the URL is returned
        // unchanged.
        Role role = RoleManager.getInstance().getMainRoleByGameId(20004);
        if (role == null) {
            return urlStr;
        }
        paramUrl = PGProtocol.getInfoProtocol().addMobileGameParamToUrl(paramUrl,
                role.f_uin,
                role.f_openId,
                role.f_openId,
                role,
                false,
                false);
        paramUrl = addParam(paramUrl);

        // Rebuilds the query from every non-empty name: values are re-encoded with Uri.encode,
        // except url, which takes the already encoded addParam result; a trailing "&" is left, as
        // in "url=...&type=msdk&".
        String newUrl = "liveplugin://web?";
        Set<String> queryNames = uri.getQueryParameterNames();
        for (String queryName : queryNames) {
            if (TextUtils.isEmpty(queryName)) {
                continue;
            }
            String queryValue = Uri.encode(uri.getQueryParameter(queryName));
            if (TextUtils.equals(queryName, "url")) {
                queryValue = paramUrl;
            }
            newUrl = newUrl + queryName + "=" + queryValue + "&";
        }
        return newUrl;
    }

    @Override
    public boolean canHandler(Context ctx, String url) {
        return isWebUrl(ctx, url);
    }

    @Override
    public boolean handler(Context ctx, String url) {
        String newUrl = preProcessUrl(url);
        Uri uri = Uri.parse(newUrl);
        // The url value is decoded here, so any parameters added by preProcessUrl become part of
        // the page address passed to WebActivity.
        String paramUrl = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(paramUrl)) {
            return false;
        }
        String type = uri.getQueryParameter("type");
        Intent intent = new Intent(ctx, WebActivity.class);
        intent.putExtra("url", paramUrl);
        ctx.startActivity(intent);
        return true;
    }
}

package com.tencent.gamehelper.webview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.global.GlobalSettings;
import com.tencent.gamehelper.model.Role;

/**
 * Arguments and sign-in data for the embedded web pages.
 */
public class WebShareHelper {

    /** Page that receives the role's sign-in data for games of type 1. */
    private static final String AUTH_PAGE = "https://help.example/auth";

    /**
     * The skey ticket of the QQ account uin, sent as "skey" with role requests; "" when none.
     */
    public static String getTicketSig(String uin) {
        if (TextUtils.isEmpty(uin)) {
            return "";
        }
        return GlobalSettings.getInstance().getTokenByUin(uin);
    }

    /**
     * Sets the arguments WebViewFragment reads (getDataFromBundle). type selects how the url is
     * opened: 1 plain (NORMAL), 2 with account info only, 3 with role switching, 4 with the role in
     * the title bar.
     */
    public static void createArguments(int gameId, String title, int type, String url, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        bundle.putInt("game_ID", gameId);
        bundle.putString("title", title);
        switch (type) {
            case 2:
                bundle.putString("KEY_OPEN_URL_WITH_ACCOUNT_ONLY", url);
                break;
            case 3:
                bundle.putString("key_open_url_with_role", url);
                break;
            case 4:
                bundle.putString("KEY_OPEN_URL_WITH_TITLE_ROLE", url);
                break;
            default:
                bundle.putString("open_url", url);
                break;
        }
        fragment.setArguments(bundle);
    }

    /**
     * The sign-in page url for a role: ticket, the account's mid/wid, the role's openId and, with
     * withRoleInfo, the role's game, area, server and role ids. With encode each value is URL
     * encoded.
     */
    public static String buildAuthUrl(String ticket, String mid, String wid, String openId, Role role,
                                      boolean withRoleInfo, boolean encode) {
        StringBuilder builder = new StringBuilder(AUTH_PAGE);
        builder.append("?ticket=").append(value(ticket, encode));
        builder.append("&mid=").append(value(mid, encode));
        builder.append("&wid=").append(value(wid, encode));
        builder.append("&openId=").append(value(openId, encode));
        if (withRoleInfo && role != null) {
            builder.append("&gameId=").append(role.f_gameId);
            builder.append("&areaId=").append(role.f_areaId);
            builder.append("&serverId=").append(role.f_serverId);
            builder.append("&roleId=").append(role.f_roleId);
        }
        return builder.toString();
    }

    private static String value(String value, boolean encode) {
        if (value == null) {
            return "";
        }
        return encode ? Uri.encode(value) : value;
    }
}

package com.tencent.gamehelper.utils;

import android.net.Uri;

import com.tencent.gamehelper.webview.UrlInfo;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The battle analysis page address: the page URL with the battle's parameters added to the
 * query, for the player's own battle (with the game) or another player's (with that role and
 * job).
 */
public class BattleUrlUtils {

    public static UrlInfo getSelfUrlInfo(int gameId, JSONObject data, String url) {
        Uri.Builder builder = withData(url, data);
        builder.appendQueryParameter("gameId", String.valueOf(gameId));
        return toInfo(builder);
    }

    public static UrlInfo getOtherUrlInfo(JSONObject data, String roleId, String jobName, String url) {
        Uri.Builder builder = withData(url, data);
        builder.appendQueryParameter("roleId", roleId == null ? "" : roleId);
        builder.appendQueryParameter("jobName", jobName == null ? "" : jobName);
        return toInfo(builder);
    }

    private static Uri.Builder withData(String url, JSONObject data) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                builder.appendQueryParameter(key, data.optString(key));
            }
        }
        return builder;
    }

    private static UrlInfo toInfo(Uri.Builder builder) {
        UrlInfo info = new UrlInfo();
        info.url = builder.build().toString();
        return info;
    }
}

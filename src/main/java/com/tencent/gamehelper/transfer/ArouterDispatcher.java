package com.tencent.gamehelper.transfer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.tencent.tlog.b;

import java.util.HashMap;
import java.util.Map;

public class ArouterDispatcher {

    private static final String TAG = "ArouterDispatcher";

    private static final String ROUTER_SCHEME = "router";
    private static final String ROUTER_HOST = "pg";

    public static void dispatch(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            b.d(TAG, "dispatch: context or url is null");
            return;
        }

        try {
            Uri uri = Uri.parse(url);

            String scheme = uri.getScheme();
            if (!ROUTER_SCHEME.equals(scheme)) {
                b.d(TAG, "dispatch: invalid router url: " + url);
                return;
            }

            String host = uri.getHost();
            if (!ROUTER_HOST.equals(host)) {
                b.d(TAG, "dispatch: invalid router url: " + url);
                return;
            }

            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                b.d(TAG, "dispatch: empty path in url: " + url);
                return;
            }

            b.j(TAG, "dispatch path=" + path + " url=" + url);

            Postcard postcard = ARouter.getInstance().build(path);

            try {
                // Resolves the route now so that getDestination below is filled in; an unknown
                // path stops here instead of failing inside navigation.
                com.alibaba.android.arouter.core.LogisticsCenter.completion(postcard);
            } catch (NoRouteFoundException e) {
                b.d(TAG, "dispatch: route not found for path: " + path);
                return;
            }

            Map<String, String> paramsMap = parseRouteParams(postcard.getDestination());

            // getQueryParameterNames yields each name once and getQueryParameter returns its first
            // decoded value, so a repeated key contributes only its first value.
            for (String key : uri.getQueryParameterNames()) {
                String rawValue = uri.getQueryParameter(key);
                putParam(postcard, key, rawValue, paramsMap);
            }

            postcard.navigation(context);

        } catch (Exception e) {
            b.d(TAG, "dispatch exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Checks only scheme and host, so a URL with no path or an unknown route still returns true
     * here while dispatch rejects it.
     */
    public static boolean isArouterUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            return ROUTER_SCHEME.equals(uri.getScheme()) && ROUTER_HOST.equals(uri.getHost());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the comma-separated "name:type" list from the destination's RouteParams, e.g.
     * "userId:long, flag : Boolean" gives {userId=long, flag=boolean}; spaces are trimmed and
     * types lowercased. An entry repeated later overwrites the earlier one, and a missing
     * annotation gives an empty map.
     */
    private static Map<String, String> parseRouteParams(Class<?> destClass) {
        Map<String, String> result = new HashMap<>();
        if (destClass == null) {
            return result;
        }
        RouteParams annotation = destClass.getAnnotation(RouteParams.class);
        if (annotation == null) {
            return result;
        }

        String[] entries = annotation.value().split(",");
        for (String entry : entries) {
            String trimmed = entry.trim();
            if (TextUtils.isEmpty(trimmed)) {
                continue;
            }
            int colonIndex = trimmed.indexOf(':');
            // Skips entries with no colon, nothing before it (":int") or nothing after it ("id:").
            if (colonIndex <= 0 || colonIndex >= trimmed.length() - 1) {
                continue;
            }
            String key = trimmed.substring(0, colonIndex).trim();
            String type = trimmed.substring(colonIndex + 1).trim().toLowerCase();
            if (!TextUtils.isEmpty(key)) {
                result.put(key, type);
            }
        }
        return result;
    }

    /**
     * Keys not declared in the map, and declared types other than boolean, int or long, are stored
     * as strings. For int and long an empty or null value becomes 0. A non-numeric or out-of-range
     * value such as "abc" throws and is stored as the string "abc" instead.
     */
    private static void putParam(Postcard postcard, String key, String rawValue, Map<String, String> paramsMap) {
        String declaredType = paramsMap.get(key);
        if (declaredType == null) {
            declaredType = "string";
        }
        try {
            switch (declaredType) {
                case "boolean":
                    // Only "true" in any case, or "1", counts as true; any other value, including
                    // null, gives false without throwing.
                    boolean boolVal = "true".equalsIgnoreCase(rawValue) || "1".equals(rawValue);
                    postcard.withBoolean(key, boolVal);
                    break;
                case "int":
                    int intVal = TextUtils.isEmpty(rawValue) ? 0 : Integer.parseInt(rawValue);
                    postcard.withInt(key, intVal);
                    break;
                case "long":
                    long longVal = TextUtils.isEmpty(rawValue) ? 0 : Long.parseLong(rawValue);
                    postcard.withLong(key, longVal);
                    break;
                default:
                    postcard.withString(key, rawValue);
                    break;
            }
        } catch (NumberFormatException e) {
            b.d(TAG, "putParam: parse '" + key + "' as " + declaredType
                + " failed, fallback to String. value=" + rawValue);
            postcard.withString(key, rawValue);
        }
    }
}

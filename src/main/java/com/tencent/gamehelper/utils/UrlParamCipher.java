/*
 * Hides a URL's query string in one "_p" parameter and gets it back. encryptUrl takes the text
 * after "?" and XXTEA-encrypts it with the key from JsEncryptScene.getKey2. It then Base64
 * URL-safe encodes the result and passes it through JsonUtil.encodeSafe. decryptUrl reverses the
 * Base64 and XXTEA steps and returns only the plain query, not a full URL.
 */
package com.tencent.gamehelper.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.XxteaUtil;
import com.tencent.gamehelper.netscene.JsEncryptScene;

public class UrlParamCipher {

    public static String encryptUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        int index = url.indexOf("?");
        // No "?" or a trailing "?" returns the URL unchanged, e.g. "a?" stays "a?".
        if (index < 0 || index + 1 == url.length()) {
            return url;
        }

        // ?之前的字符
        String prefixUrl = url.substring(0, index);

        // query部分加密
        String query = url.substring(index + 1);
        if (!TextUtils.isEmpty(query)) {
            byte[] encrypted = XxteaUtil.encrypt(query.getBytes(), JsEncryptScene.getKey2((String) null).getBytes());
            query = Base64.encodeToString(encrypted, Base64.URL_SAFE);
            query = JsonUtil.encodeSafe(query);
        }

        return prefixUrl + "?_p=" + query;
    }

    public static String decryptUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        Uri uri = Uri.parse(url);
        // Yields null when _p is absent, and also when decryption returns null.
        String query = uri.getQueryParameter("_p");
        if (!TextUtils.isEmpty(query)) {
            byte[] temp = Base64.decode(query.getBytes(), Base64.URL_SAFE);
            temp = XxteaUtil.decrypt(temp, JsEncryptScene.getKey2((String) null).getBytes());
            query = temp != null ? new String(temp) : null;
        }

        return query;
    }

    /**
     * Returns "" for empty input; otherwise the parameter's value, which is null when the URL
     * lacks it.
     */
    public static String getQueryParam(String url, String paramName) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return "";
        }

        return uri.getQueryParameter(paramName);
    }
}

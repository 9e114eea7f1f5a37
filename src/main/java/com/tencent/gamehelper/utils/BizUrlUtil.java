package com.tencent.gamehelper.utils;

/**
 * Link parameters: reading one, and the encrypted query form used between the app and its web
 * pages (see {@link UrlParamCipher}).
 */
public class BizUrlUtil {

    public static String getParamFromUrl(String url, String name) {
        return UrlUtil.getParamFromUrl(url, name);
    }

    public static String base64EncodeAndEncryptUrlQuery(String url) {
        return UrlParamCipher.encryptUrl(url);
    }

    public static String base64DecodeAndDecryptParam(String url) {
        return UrlParamCipher.decryptUrl(url);
    }
}

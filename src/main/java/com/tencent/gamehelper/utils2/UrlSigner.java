package com.tencent.gamehelper.utils2;

/**
 * Login-signed URLs for web pages; the signing is done by com.tencent.g4p.utils.UrlSigner.
 */
public class UrlSigner {

    public static String buildSignedUrl(String url, int loginType, String openId, String token, String userId, String userToken) {
        return com.tencent.g4p.utils.UrlSigner.buildSignedUrl(url, loginType, openId == null ? "" : openId, token, userId, userToken);
    }

    /**
     * Only the signed query (without a leading '?'), for callers that add it to a URL themselves.
     */
    public static String buildSignedQuery(int loginType, String openId, String token, String userId, String userToken) {
        String signed = buildSignedUrl("?", loginType, openId, token, userId, userToken);
        return signed.startsWith("?") ? signed.substring(1) : signed;
    }
}

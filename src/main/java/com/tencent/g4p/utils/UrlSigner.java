/*
 * Appends signing and account parameters to a URL. The account fields are formatted into a query
 * string, encrypted with EncryptUtil, and turned into text by toHex. A hash of a fixed string plus
 * the current time in seconds becomes sig. Both go on the URL with the timestamp, the app id and
 * fixed version fields.
 */
package com.tencent.g4p.utils;

import android.text.TextUtils;

import com.tencent.common.util.HashUtil;
import com.tencent.gamehelper.config.AppConfig;

public class UrlSigner {

    /**
     * Splits each of the first length bytes into its high and low four bits and looks each one up
     * in the sixteen-entry table, giving two characters per byte. Masking with 0xF keeps
     * sign-extended negative bytes within the table.
     */
    public static String toHex(byte[] bytes, int length) {
        char[] hexChars = new char[16];
        hexChars[0] = 48;
        hexChars[1] = 49;
        hexChars[2] = 50;
        hexChars[3] = 51;
        hexChars[4] = 52;
        hexChars[5] = 53;
        hexChars[6] = 54;
        hexChars[7] = 55;
        hexChars[8] = 56;
        hexChars[9] = 57;
        hexChars[10] = 65;
        hexChars[11] = 66;
        hexChars[12] = 67;
        hexChars[13] = 68;
        hexChars[14] = 69;
        hexChars[15] = 70;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(hexChars[(bytes[i] >> 4 & 0xF)]);
            builder.append(hexChars[(bytes[i] & 0xF)]);
        }
        return builder.toString();
    }

    public static String buildSignedUrl(String urlStr, int platform, String openId, String token, String userId,
                                        String usertoken) {
        // Null or empty input returns an empty string, not a URL.
        if (TextUtils.isEmpty(urlStr)) return "";
        // Picks the separator. With no question mark, one is added; with a question mark that is
        // not last, an ampersand is added; with a trailing question mark, nothing is needed. For
        // example, "x?a=1" becomes "x?a=1&".
        if (!urlStr.contains("?")) {
            urlStr += "?";
        } else if (urlStr.indexOf("?") != urlStr.length() - 1) {
            urlStr += "&";
        }

        // Seconds, not milliseconds; the same value goes into sig and into the timestamp
        // parameter.
        long timestamp = System.currentTimeMillis() / 1000;
        String acctype;
        String appId;
        // Platform 2 selects the weixin account type and app id; every other value falls back to
        // qq.
        if (platform == 2) {
            acctype = "weixin";
            appId = AppConfig.wxAppId;
        } else {
            acctype = "qq";
            appId = AppConfig.qqAppId;
        }
        String param = String.format("acctype=%s&appid=%s&openid=%s&access_token=%s&platid=1&userId=%s&token=%s",
                acctype, appId, openId, token, userId, usertoken);
        String sig = HashUtil.hash("SIGN_SECRET_PLACEHOLDER" + timestamp);
        EncryptUtil encryptUtil = new EncryptUtil();
        byte[] bytes = encryptUtil.encrypt(param.getBytes(), "ENCRYPT_KEY_PLACEHOLDER".getBytes());
        String msdkEncodeParam = toHex(bytes, bytes.length);
        urlStr += String.format("timestamp=%s&appid=%s&sig=%s&version=%s&encode=%d&algorithm=v2&source=heping_yingdi&refversion=%s&msdkEncodeParam=%s",
                timestamp, appId, sig, "3.1.96i", 2, "3.1.96i", msdkEncodeParam);

        // openid is appended in plain form, as well as inside the encrypted parameter, only when
        // it is non-empty.
        if (openId.length() > 0) {
            urlStr += "&openid=";
            urlStr += openId;
        }

        return urlStr;
    }
}

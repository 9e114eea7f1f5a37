/*
 * Supplies fixed app-id and public-key strings, and builds two page URLs by formatting
 * AISEE_PREFIX and getAISeeAppId() into fixed templates.
 */
package com.tencent.gamehelper.utils;

/**
 * SDK的APPId等配置信息
 */

public class SDKConfig {

    public static String getWXAppId() {
        return "YOUR_WX_APP_ID";
    }

    public static String getQQAppId() {
        return "YOUR_QQ_APP_ID";
    }



    public static final  String AISEE_PREFIX = "https://h5.aisee.qq.com/";

    /** AiSee 分业务的appId */
    public static String getAISeeAppId() {
        return "YOUR_AISEE_APP_ID";
    }


    /** AiSee 首页url */
    public static String getAISeeUrlPrefix() {
        // The first %s takes AISEE_PREFIX, which already ends in a slash, and the second takes the
        // app id, giving prefix + "index?appId=" + id + "&pid=1".
        String url = "%sindex?appId=%s&pid=1";
        return String.format(url, AISEE_PREFIX, getAISeeAppId());
    }

    /** AiSee 提交表单用的url */
    public static String getAISeeUrlSubmitPrefix() {
        // Same pattern with the submit path; both URLs share pid=1.
        String url = "%ssubmit?appId=%s&pid=1";
        return String.format(url, AISEE_PREFIX, getAISeeAppId());
    }

    /** AiSee 公钥字符串 */
    public static String getAISeePublicKey() {
        return "YOUR_AISEE_PUBLIC_KEY";
    }
}

package com.tencent.tga.liveplugin.live.common.bean;

import android.content.Intent;

/**
 * The viewer and room the live plugin was opened for, as passed in the start intent's extras.
 */
public class UnityBean {

    private static final UnityBean mInstance = new UnityBean();

    public static UnityBean getmInstance() {
        return mInstance;
    }

    public String gameUid = "";
    public String partion = "";
    public String sourceid = "";
    public String openid = "";
    public String nikeName = "";
    public String accountType = "";
    public String token = "";
    public String avatarUrl = "";
    public String roomid = "";

    /** Reads the extras put by the plugin launcher (appUid, areaid, sourceid, ...). */
    public void initData(Intent intent) {
        if (intent == null) {
            return;
        }
        gameUid = extra(intent, "appUid");
        partion = extra(intent, "areaid");
        sourceid = extra(intent, "sourceid");
        openid = extra(intent, "openid");
        nikeName = extra(intent, "nikeName");
        accountType = extra(intent, "accountType");
        token = extra(intent, "token");
        avatarUrl = extra(intent, "avatarUrl");
        roomid = extra(intent, "roomid");
    }

    private static String extra(Intent intent, String key) {
        Object v = intent.getExtras() == null ? null : intent.getExtras().get(key);
        return v == null ? "" : String.valueOf(v);
    }
}

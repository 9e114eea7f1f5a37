/*
 * Represents one entry in a dialog's action list. It is either a request (isRequest true) that
 * carries a query string in params, or a local action (isRequest false) that carries a callback.
 * The callback constructor leaves method, extra and params null.
 */
package com.tencent.g4p.utils;

import com.tencent.gamehelper.global.GlobalConfig;

class ActionItem {

    public Callback2 callback;
    public String text;
    public String method;
    public String extra;
    public String params;

    public ActionItem(String text, String method, String extra) {
        this.text = text;
        this.method = method;
        this.extra = extra;

        isRequest = true;
        // For method "a" and extra "b=1" this gives "method=a&userId=U&token=T&b=1", where U and T
        // are the stored user id and token. When extra is null, the trailing part is left off.
        params = "method="+ method + "&userId=" + GlobalConfig.getInstance().getString("user_id") + "&token=" + GlobalConfig.getInstance().getString("token");
        if (extra != null) {
            params += "&" + extra;
        }
    }

    public boolean isRequest;


    public ActionItem(String text, Callback2 callback) {
        this.text = text;
        this.callback = callback;
        isRequest = false;
    }

}

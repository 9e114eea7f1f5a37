/*
 * Plain holder grouping a numeric type, an activity and a role.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;

import com.tencent.gamehelper.model.Role;

public class JsCommonWrapper {
    public int type = 0;

    public Activity activity;

    public Role role;
}

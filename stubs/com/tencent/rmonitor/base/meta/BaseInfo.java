// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
package com.tencent.rmonitor.base.meta;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseInfo {
    public static final UserMeta userMeta = new UserMeta();
    /** Set once RMonitor is given a context (property 107). */
    public static SharedPreferences sharePreference;
    public static SharedPreferences.Editor editor;

    public static synchronized void init(Context context) {
        if (sharePreference == null) {
            sharePreference = context.getApplicationContext().getSharedPreferences("RMonitor_SP", Context.MODE_PRIVATE);
            editor = sharePreference.edit();
        }
    }
}

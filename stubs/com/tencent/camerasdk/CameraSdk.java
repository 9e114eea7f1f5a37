// Stand-in for the unserved Tencent camera SDK (com.tencent.camerasdk): only the members this app calls.
package com.tencent.camerasdk;

import android.content.Context;

/** Holds the application context for the camera UI classes. */
public final class CameraSdk {
    private static Context appContext;

    private CameraSdk() {
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }
}

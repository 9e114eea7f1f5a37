// Stand-in for the unserved Tencent skin SDK (com.tencent.skin): only the members this app calls.
package com.tencent.skin;

import android.app.Activity;
import android.util.Log;

/** Skin switching. Only the default skin exists here, so applying a skin changes nothing. */
public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
    }

    public void applySkin(Activity activity, int skinId) {
        Log.d("SkinManager", "applySkin(" + skinId + "): only the default skin is available");
    }
}

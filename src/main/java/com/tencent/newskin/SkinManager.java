package com.tencent.newskin;

import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the resources of the loaded skin package. {@link #resources} stays null while no skin is
 * loaded; views then show the app's own drawables.
 */
public class SkinManager {

    private static volatile SkinManager sInstance;

    /** Resources of the skin package, or null when no skin is loaded. */
    public Resources resources;

    private SkinManager() {
    }

    /** One instance per process; the context is not kept. */
    public static SkinManager get(Context context) {
        if (sInstance == null) {
            synchronized (SkinManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinManager();
                }
            }
        }
        return sInstance;
    }
}

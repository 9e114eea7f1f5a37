package com.tencent.honor_img;

import android.content.Context;

/**
 * Read access to the in-game helper switches stored by {@link AuxiliarySettings}.
 */
public class AuxiliaryConfig {

    public static boolean getFlag(Context context, String key, boolean defValue) {
        return AuxiliarySettings.getBoolean(context, key, defValue);
    }
}

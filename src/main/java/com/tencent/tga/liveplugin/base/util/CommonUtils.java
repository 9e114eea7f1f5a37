package com.tencent.tga.liveplugin.base.util;

import android.text.TextUtils;

/**
 * Small conversions shared by the live plugin's requests.
 */
public class CommonUtils {

    /**
     * The partition sent with game requests is the account's platform id as a number; a missing
     * or non-numeric id gives 0.
     */
    public static int getPartitionFromPlatId(String platId) {
        if (TextUtils.isEmpty(platId)) {
            return 0;
        }
        try {
            return Integer.parseInt(platId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

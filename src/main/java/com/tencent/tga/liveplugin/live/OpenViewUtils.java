/*
 * Static helper whose one method accepts a string argument and creates a map that it does not
 * keep.
 */
package com.tencent.tga.liveplugin.live;

import java.util.HashMap;

public class OpenViewUtils {
    private static final String TAG = "OpenViewUtils";

    public static void openDawangkaView(String needLogin) {
        new HashMap<String, String>();
    }
}

package com.tencent.common.util;

import java.io.File;

/**
 * Root folder of the React Native bundles (l, as the callers name it): "rn/" under the app's
 * files folder, created on first use, with a trailing slash.
 */
public class j {

    public static String l() {
        File dir = new File(com.tencent.gamehelper.utils.ContextHolder.getApplicationContext().getFilesDir(), "rn");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}

package com.tencent.common.util;

import java.io.File;

/**
 * Root folder of the React Native bundles: "rn/" under the app's
 * files folder, created on first use, with a trailing slash.
 */
public class RNPathUtil {

    public static String getRootPath() {
        File dir = new File(com.tencent.gamehelper.utils.ContextHolder.getApplicationContext().getFilesDir(), "rn");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}

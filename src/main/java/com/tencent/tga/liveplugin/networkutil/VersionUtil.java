package com.tencent.tga.liveplugin.networkutil;

import android.content.Context;
import android.os.Build;

/**
 * Device and version strings sent with live-room requests.
 */
public class VersionUtil {

    /** The device maker, as also sent as machine_code with the config request. */
    public static String getMachineCode(Context context) {
        return Build.MANUFACTURER;
    }
}

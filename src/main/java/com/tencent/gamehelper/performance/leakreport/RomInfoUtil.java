package com.tencent.gamehelper.performance.leakreport;

import android.content.Context;
import android.os.Build;

import com.tencent.common.ui.overlaywindow.RomUtils;

/**
 * The phone maker's system build, for leak reports: ROM name and display id.
 */
public class RomInfoUtil {

    public static String getRomInfo(Context context) {
        String rom = RomUtils.getRomName();
        return (rom == null ? "" : rom) + " " + Build.DISPLAY;
    }
}

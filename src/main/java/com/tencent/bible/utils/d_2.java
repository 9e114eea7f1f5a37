package com.tencent.bible.utils;

import android.content.Context;

/**
 * Short-named debug check: {@link DebugUtil#isDebuggable}.
 */
public class d_2 {

    public static boolean a(Context context) {
        return DebugUtil.isDebuggable(context);
    }
}

package com.tencent.bible.utils;

import android.content.Context;

/**
 * Short-named debug check: {@link DebugUtil#isDebuggable}.
 */
public class d {

    public static boolean a(Context context) {
        return DebugUtil.isDebuggable(context);
    }
}

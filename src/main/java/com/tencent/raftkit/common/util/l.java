package com.tencent.raftkit.common.util;

/**
 * Short-named dp helper kept for callers outside RaftKit.
 */
public class l {

    /**
     * dp to px with the system display density, rounded to nearest; see
     * {@link ScreenUtils#dpToPx(float)}.
     */
    public static int a(float dp) {
        return ScreenUtils.dpToPx(dp);
    }
}

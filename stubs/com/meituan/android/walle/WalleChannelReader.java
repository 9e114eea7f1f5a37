// Stand-in for the unserved Walle channel reader (com.meituan.android.walle): only the members this app calls.
package com.meituan.android.walle;

import android.content.Context;

/** Reads the channel from the APK; this build carries no Walle channel, so the result is null. */
public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}

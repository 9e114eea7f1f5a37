// Stand-in for the unserved Walle channel reader (com.meituan.android.walle): only the members this app calls.
package com.meituan.android.walle;

import android.content.Context;

/** WalleChannelReader under its shrunk name: b(context) is getChannelInfo(context), always null here. */
public final class f {
    private f() {
    }

    public static b b(Context context) {
        return null;
    }
}

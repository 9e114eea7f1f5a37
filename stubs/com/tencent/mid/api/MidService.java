// Stand-in for the unserved Tencent MTA MID SDK (com.tencent.mid.api): only the members this app calls.
package com.tencent.mid.api;

import android.content.Context;

/** MTA device id. No MID service here, so the id is empty. */
public final class MidService {
    private MidService() {
    }

    public static String getMid(Context context) {
        return "";
    }
}

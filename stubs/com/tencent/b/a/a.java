// Stand-in for an unserved device-id (Qimei) getter known only by its shrunk name com.tencent.b.a.a: only the members this app calls.
package com.tencent.b.a;

import com.tencent.qimei.sdk.QimeiSdk;

/** The device identifier sent as "Qimei"/"deviceid"; the same value QimeiSdk gives (empty here). */
public final class a {
    private a() {
    }

    public static String a() {
        return QimeiSdk.getQimei();
    }
}

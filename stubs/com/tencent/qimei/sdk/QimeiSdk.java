// Stand-in for the unserved Tencent Qimei SDK (com.tencent.qimei.sdk): only the members this app calls.
package com.tencent.qimei.sdk;

/** Qimei device identifier. No identifier service here, so the id is empty. */
public final class QimeiSdk {
    private QimeiSdk() {
    }

    public static String getQimei() {
        return "";
    }
}

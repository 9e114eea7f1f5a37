// Stand-in for the unserved Tencent licence provider (com.tencent.licence.info): only the members this app calls.
package com.tencent.licence.info;

import android.content.Context;

/** Licence data for the KingCard SDK. No licence is installed: it is never valid and every field is null. */
public class LicenceInfo {
    private static final LicenceInfo NONE = new LicenceInfo();

    private LicenceInfo() {
    }

    public static LicenceInfo from(Context context) {
        return NONE;
    }

    public boolean isValid() {
        return false;
    }

    public String getKey() {
        return null;
    }

    public String getCode() {
        return null;
    }

    public String getKcUrl() {
        return null;
    }

    public String getChannel() {
        return null;
    }
}

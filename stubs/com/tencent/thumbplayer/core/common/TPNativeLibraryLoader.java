// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.core.common;

public class TPNativeLibraryLoader {
    /** The native player library is not part of this build. */
    public static boolean isLibLoaded() {
        return false;
    }
}

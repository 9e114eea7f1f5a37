// Stand-in for the unserved Tencent skin SDK (com.tencent.skin): only the members this app calls.
package com.tencent.skin;

/** Skin lookups. Only the default skin (id 0) exists here. */
public final class SkinUtil {
    private SkinUtil() {
    }

    public static int getSkinId(int sceneId) {
        return 0;
    }
}

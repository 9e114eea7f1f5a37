// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
// The native LiteAV libraries are not part of this build, so there is nothing to load.
package com.tencent.liteav.base.util;

public class SoLoader {
    public static boolean loadAllLibraries() {
        return false;
    }
}

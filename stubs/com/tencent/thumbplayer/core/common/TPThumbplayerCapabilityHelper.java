// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.core.common;

public class TPThumbplayerCapabilityHelper {
    /** No decoder is available without the native player library. */
    public static boolean isVCodecCapabilitySupport(int decoderType, int codecId, int width, int height, int profile, int level) {
        return false;
    }
}

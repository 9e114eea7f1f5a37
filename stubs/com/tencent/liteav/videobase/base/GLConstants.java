// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
package com.tencent.liteav.videobase.base;

public class GLConstants {
    /** Where a frame keeps its pixels. */
    public enum a {
        TEXTURE_2D, TEXTURE_OES, BYTE_BUFFER, BYTE_ARRAY
    }

    public enum GLScaleType {
        CENTER_CROP, FIT_CENTER, FILL
    }
}

// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
// Frame rotation.
package com.tencent.liteav.base.util;

public enum l {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}

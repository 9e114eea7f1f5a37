// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
// GL helpers; without a GL context (none in this build) they do nothing.
package com.tencent.ugc.videobase.utils;

public class OpenGlUtils {
    public static void glViewport(int x, int y, int width, int height) {
    }
}

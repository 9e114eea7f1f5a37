// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
package com.tencent.ugc.videobase.egl;

public class EGLException extends Exception {
    public EGLException(String message) {
        super(message);
    }
}

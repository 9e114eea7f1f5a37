// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
// No EGL rendering in this build: initialize and makeCurrent fail with EGLException.
package com.tencent.ugc.videobase.egl;

public class EGLCore {
    private Object eglContext;

    public void initialize(Object sharedContext, Object surface, int width, int height) throws EGLException {
        throw new EGLException("EGL is not available in this build");
    }

    public void makeCurrent() throws EGLException {
        if (eglContext == null) {
            throw new EGLException("EGL is not initialized");
        }
    }

    public Object getEglContext() {
        return eglContext;
    }

    public static void destroy(EGLCore core) {
        if (core != null) {
            core.eglContext = null;
        }
    }
}

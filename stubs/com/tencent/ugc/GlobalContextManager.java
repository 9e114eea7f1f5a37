// Stand-in for the LiteAV SDK's GlobalContextManager (the GL context its video pipelines share),
// which the served LiteAV AAR lacks. Nothing here creates a shared context: it holds the one set.
package com.tencent.ugc;

public class GlobalContextManager {
    private static final GlobalContextManager INSTANCE = new GlobalContextManager();

    private volatile Object mGLContext;

    public static GlobalContextManager getInstance() {
        return INSTANCE;
    }

    /** The shared GL context, or null while none is set. */
    public Object getGLContext() {
        return mGLContext;
    }
}

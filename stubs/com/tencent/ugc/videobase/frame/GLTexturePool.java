// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
package com.tencent.ugc.videobase.frame;

import java.util.ArrayList;
import java.util.List;

public class GLTexturePool {
    private final List<GLTexture> free = new ArrayList<>();
    private boolean destroyed;

    public synchronized GLTexture obtain(int width, int height) {
        return new GLTexture(this, width, height);
    }

    synchronized void recycle(GLTexture texture) {
        if (!destroyed) {
            free.add(texture);
        }
    }

    public synchronized void destroy() {
        destroyed = true;
        free.clear();
    }
}

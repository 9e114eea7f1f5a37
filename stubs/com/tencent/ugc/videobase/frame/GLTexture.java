// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
package com.tencent.ugc.videobase.frame;

public class GLTexture {
    private final int width;
    private final int height;
    private int colorRange;
    private int colorSpace;
    private GLTexturePool pool;

    GLTexture(GLTexturePool pool, int width, int height) {
        this.pool = pool;
        this.width = width;
        this.height = height;
    }

    public void setColorFormat(int colorRange, int colorSpace) {
        this.colorRange = colorRange;
        this.colorSpace = colorSpace;
    }

    /** A frame showing this texture in the given GL context. */
    public PixelFrame wrap(Object eglContext) {
        return new PixelFrame(width, height, 0, eglContext);
    }

    /** Returns the texture to its pool. */
    public void release() {
        if (pool != null) {
            pool.recycle(this);
            pool = null;
        }
    }
}

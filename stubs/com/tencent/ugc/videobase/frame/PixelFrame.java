// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
package com.tencent.ugc.videobase.frame;

import com.tencent.liteav.base.util.l;
import com.tencent.liteav.videobase.base.GLConstants;

public class PixelFrame {
    private int width;
    private int height;
    private l rotation = l.NORMAL;
    private GLConstants.a pixelBufferType = GLConstants.a.TEXTURE_2D;
    private Object glContext;
    private long timestamp;
    private int colorRange;
    private int colorSpace;
    private int textureId;

    public PixelFrame(int width, int height, int textureId, Object glContext) {
        this.width = width;
        this.height = height;
        this.textureId = textureId;
        this.glContext = glContext;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void swapWidthHeight() {
        int w = width;
        width = height;
        height = w;
    }

    public l getRotation() {
        return rotation;
    }

    public GLConstants.a getPixelBufferType() {
        return pixelBufferType;
    }

    public Object getGLContext() {
        return glContext;
    }

    public void setGLContext(Object glContext) {
        this.glContext = glContext;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getColorRange() {
        return colorRange;
    }

    public int getColorSpace() {
        return colorSpace;
    }

    public void release() {
        glContext = null;
    }
}

// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
// Draws a frame into a texture of the output size; nothing is drawn in this build.
package com.tencent.ugc.videobase.frame;

import com.tencent.liteav.base.util.Size;
import com.tencent.liteav.videobase.base.GLConstants;

public class PixelFrameRenderer {
    private final Size outputSize;

    public PixelFrameRenderer(int width, int height) {
        outputSize = new Size(width, height);
    }

    public Size getOutputSize() {
        return outputSize;
    }

    public void renderFrame(PixelFrame frame, GLConstants.GLScaleType scaleType, GLTexture target) {
    }

    public void uninitialize() {
    }
}

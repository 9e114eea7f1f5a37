// Stand-in for the LiteAV SDK's TextureRenderer (GL renderer of an OES or 2D texture), which the
// served LiteAV AAR lacks. No shader is drawn: it keeps its sizes, rotation, scale mode and
// transform, hands the input texture through and draws nothing.
package com.tencent.rtmp.videoedit;

final class TextureRenderer {
    private final boolean mOes;
    private int mInputWidth;
    private int mInputHeight;
    private int mOutputWidth;
    private int mOutputHeight;
    private int mRotation;
    private int mScaleMode;
    private final float[] mTransform = new float[16];
    private boolean mInited;

    TextureRenderer(boolean oes) {
        mOes = oes;
    }

    void init() {
        mInited = true;
    }

    void release() {
        mInited = false;
    }

    void setInputSize(int width, int height) {
        mInputWidth = width;
        mInputHeight = height;
    }

    void setOutputSize(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    void setRotation(int rotation) {
        mRotation = ((rotation % 360) + 360) % 360;
    }

    void setScaleMode(int mode) {
        mScaleMode = mode;
    }

    void setTransformMatrix(float[] matrix) {
        if (matrix != null) {
            System.arraycopy(matrix, 0, mTransform, 0, Math.min(matrix.length, mTransform.length));
        }
    }

    /** The id of the 2D texture holding the OES texture's picture: here the same id. */
    int renderOes(int oesTextureId) {
        return oesTextureId;
    }

    void render(int textureId) {
    }
}

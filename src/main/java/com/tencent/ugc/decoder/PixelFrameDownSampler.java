/*
 * Re-renders PixelFrames into pooled GL textures on its own EGL context, shrinking them so that
 * neither side exceeds 1920 pixels. initialize must succeed first: it creates the EGLCore,
 * optionally sharing the given context, and then the texture pool, and scaleTo1080p returns null
 * until that pool exists. Each scaleTo1080p call makes the context current, renders with
 * center-crop into a texture sized by clampOutputFrameSize, and returns a new frame. Once past its
 * null checks it releases the input frame on both the failure and success paths. The renderer is
 * kept between calls and rebuilt only when the output size changes, and uninitialize destroys the
 * pool, the renderer and the EGL core so that initialize can run again.
 */
package com.tencent.ugc.decoder;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.util.Size;
import com.tencent.liteav.videobase.base.GLConstants;
import com.tencent.ugc.GlobalContextManager;
import com.tencent.ugc.videobase.egl.EGLCore;
import com.tencent.ugc.videobase.egl.EGLException;
import com.tencent.ugc.videobase.frame.GLTexture;
import com.tencent.ugc.videobase.frame.GLTexturePool;
import com.tencent.ugc.videobase.frame.PixelFrame;
import com.tencent.ugc.videobase.frame.PixelFrameRenderer;
import com.tencent.ugc.videobase.utils.OpenGlUtils;

public class PixelFrameDownSampler {

    private static final String TAG = "DecoderPixelFrameConverter";
    /**
     * Upper bound for each output side; a frame with either side above it is scaled down keeping
     * its aspect ratio.
     */
    private static final int MAX_OUTPUT_SIDE_LENGTH = 1920;
    private final com.tencent.liteav.base.b.b mThrottlers = new com.tencent.liteav.base.b.b();
    private EGLCore mEGLCore;
    private GLTexturePool mGLTexturePool;
    private PixelFrameRenderer mPixelFrameRenderer;
    /**
     * Remembered from the latest initialize call, even when an EGL core already exists; cleared by
     * uninitialize.
     */
    private Object mSharedGLContext;

    /**
     * Null before initialize, after a failed initialize and after uninitialize.
     */
    public Object getEglContext() {
        if (mEGLCore != null) {
            return mEGLCore.getEglContext();
        }
        return null;
    }

    /**
     * 初始化opengl环境及相关依赖
     *
     * @return 是否初始化成功
     */
    public boolean initialize(Object sharedGLContext) {
        // Stored before the early return, so a repeat call updates the shared context but does not
        // rebuild the EGL core.
        mSharedGLContext = sharedGLContext;
        if (mEGLCore != null) {
            LiteavLog.w(TAG, "already has eglcore.");
            return true;
        }
        LiteavLog.i(mThrottlers.a("initGL"), TAG,
                "initialize opengl components");
        mEGLCore = new EGLCore();
        try {
            mEGLCore.initialize(sharedGLContext, null, 128, 128);
            mEGLCore.makeCurrent();
        } catch (EGLException e) {
            LiteavLog.e(mThrottlers.a("initGLError"), TAG,
                    "initialize opengl components failed.", e);
            // Reset so that getEglContext reports null and a later initialize retries; the pool
            // stays null, so scaleTo1080p returns null.
            mEGLCore = null;
            return false;
        }
        mGLTexturePool = new GLTexturePool();
        return true;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean makeCurrent() {
        try {
            if (mEGLCore != null) {
                mEGLCore.makeCurrent();
            }
        } catch (EGLException e) {
            LiteavLog.e(mThrottlers.a("makeCurrent"), TAG, "makeCurrent failed.", e);
            return false;
        }
        return true;
    }

    public PixelFrame scaleTo1080p(PixelFrame pixelFrame) {
        // Returns null without releasing anything when the input is null or initialize has not
        // succeeded.
        if (pixelFrame == null || mGLTexturePool == null) {
            return null;
        }

        if (pixelFrame.getPixelBufferType() == GLConstants.a.TEXTURE_OES
                || pixelFrame.getPixelBufferType() == GLConstants.a.TEXTURE_2D) {
            if (!pixelFrame.getGLContext().equals(getEglContext())) {
                pixelFrame.getGLContext().equals(mSharedGLContext);
            }
        }
        if (!makeCurrent()) {
            // eglcore出问题了，释放输入帧并返回失败
            pixelFrame.release();
            return null;
        }
        // 旋转90/270度的帧，交换宽高
        if (pixelFrame.getRotation() != com.tencent.liteav.base.util.l.NORMAL
                && pixelFrame.getRotation() != com.tencent.liteav.base.util.l.ROTATION_180) {
            pixelFrame.swapWidthHeight();
        }

        Size scaleFrameSize = clampOutputFrameSize(pixelFrame.getWidth(), pixelFrame.getHeight());

        // The renderer is cached by output size, so frames that alternate between sizes rebuild it
        // on every change.
        if (mPixelFrameRenderer != null
                && !mPixelFrameRenderer.getOutputSize().equals(scaleFrameSize)) {
            mPixelFrameRenderer.uninitialize();
            mPixelFrameRenderer = null;
        }

        if (mPixelFrameRenderer == null) {
            mPixelFrameRenderer = new PixelFrameRenderer(scaleFrameSize.width,
                    scaleFrameSize.height);
        }

        // 渲染之前设置Viewport
        OpenGlUtils.glViewport(0, 0, scaleFrameSize.width, scaleFrameSize.height);

        GLTexture glTexture = mGLTexturePool.obtain(scaleFrameSize.width, scaleFrameSize.height);
        glTexture.setColorFormat(pixelFrame.getColorRange(), pixelFrame.getColorSpace());

        mPixelFrameRenderer.renderFrame(pixelFrame, GLConstants.GLScaleType.CENTER_CROP, glTexture);
        PixelFrame result = glTexture.wrap(mEGLCore.getEglContext());
        // The timestamp is carried over from the input, and the GL context is set to
        // GlobalContextManager's context rather than to this EGL core's.
        result.setTimestamp(pixelFrame.getTimestamp());
        result.setGLContext(GlobalContextManager.getInstance().getGLContext());
        glTexture.release();

        // Undoes the earlier swap, because swapWidthHeight changed the input frame in place.
        if (pixelFrame.getRotation() != com.tencent.liteav.base.util.l.NORMAL
                && pixelFrame.getRotation() != com.tencent.liteav.base.util.l.ROTATION_180) {
            pixelFrame.swapWidthHeight();
        }

        // Callers hand the input over: it is released here, just as on the makeCurrent failure
        // path.
        pixelFrame.release();

        return result;
    }

    public void uninitialize() {
        // Makes the context current first so that the pool and the renderer are destroyed on this
        // EGL context.
        makeCurrent();

        if (mGLTexturePool != null) {
            mGLTexturePool.destroy();
            mGLTexturePool = null;
        }

        if (mPixelFrameRenderer != null) {
            mPixelFrameRenderer.uninitialize();
            mPixelFrameRenderer = null;
        }

        EGLCore.destroy(mEGLCore);
        mEGLCore = null;
        mSharedGLContext = null;
    }

    /**
     * Zero width or height falls back to 720x1280. Otherwise the longer side is clamped to 1920
     * and the other side is scaled with float math and truncated: 3840x2160 gives 1920x1080,
     * 4000x3000 gives 1920x1440, and 2500x2500 takes the width branch to give 1920x1920. Sizes
     * within the limit are returned unchanged and are never scaled up.
     */
    private Size clampOutputFrameSize(int width, int height) {
        if (width == 0 || height == 0) {
            return new Size(720, 1280);
        }

        if (width > MAX_OUTPUT_SIDE_LENGTH || height > MAX_OUTPUT_SIDE_LENGTH) {
            int outputWidth;
            int outputHeight;

            if (width >= height) {
                outputWidth = MAX_OUTPUT_SIDE_LENGTH;
                outputHeight = (int) (outputWidth / (float) width * height);
            } else {
                outputHeight = MAX_OUTPUT_SIDE_LENGTH;
                outputWidth = (int) (outputHeight / (float) height * width);
            }

            return new Size(outputWidth, outputHeight);
        }

        return new Size(width, height);
    }
}

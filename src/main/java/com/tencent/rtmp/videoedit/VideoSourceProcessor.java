/*
 * Runs a dedicated render thread that owns an EGL context and exposes an input Surface backed by
 * an external (OES) texture. Each input frame is drawn through an OES renderer, a filter chain and
 * a 2D output renderer onto an output Surface. Callers start the thread with start2, which blocks
 * until the thread has created the external texture, then fetch the input Surface with getSurface2
 * and set the target with setOutput. Other threads hand work over through postTask: each task goes
 * into taskQueue and adds one permit to the thread's semaphore, and the thread runs one task per
 * permit. renderLock guards the input SurfaceTexture between callers and the render thread, while
 * releaseLock lets release block until the render loop finishes an iteration.
 */
package com.tencent.rtmp.videoedit;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLUtils;
import android.view.Surface;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.video.ExternalTexture;
import com.tencent.ugc.TXVideoEditConstants;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Semaphore;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 视频处理类
 * 功能一：从某个{@link VideoSource}读取某个纹理id的输入数据并加工。原始纹理为OES_TEXTURE_EXTERNAL。
 * 功能二：对原始纹理加工完之后，转换到2D纹理id，并输出到{@link #outputSurface}中。
 */
@TargetApi(17)
public final class VideoSourceProcessor {
    private static final String TAG = "VideoSourceProcessor";
    private SurfaceTexture inputTexture;// 输入的SurfaceTexture, 会被inputSurface包装成Surface对象，是一个OES_TEXTURE_EXTERNAL纹理。
    private Surface inputSurface;// 输入Surface
    Surface outputSurface;    // 输出Surface
    private int renderWidth = 0;// 输出纹理的宽
    private int renderHeight = 0;// 输出纹理的高
    /**
     * Geometry of the source last applied to the renderers; renderFrame compares it with
     * currentSource on each frame and reconfigures only when one of the three values changes.
     */
    private int sourceWidth = 0;
    private int sourceHeight = 0;
    private int sourceRotation = 0;// 输入的图像角度
    private FilterChain filterChain;// 滤镜链
    private Bitmap filterBitmap;
    private Bitmap waterMarkBitmap;
    private TXVideoEditConstants.TXRect waterMarkRect;
    /**
     * Set by setFilter and setWaterMark on the calling thread and cleared by renderFrame once the
     * bitmap has been pushed into filterChain, so a change takes effect on the next rendered
     * frame.
     */
    private boolean filterDirty = false;
    private boolean waterMarkDirty = false;
    RenderThread renderThread;// 渲染线程
    /**
     * Source for the frame being handled; after each loop iteration the render thread passes it to
     * releaseCallback, if one is set, and then clears it.
     */
    VideoSource currentSource;
    private ExternalTexture textureSource;
    private ReleaseCallback releaseCallback;
    /**
     * Accessed only under its own monitor: postTask adds, runNextTask polls one entry per loop
     * iteration, and stop clears what is left.
     */
    private final Queue<FrameTask> taskQueue = new LinkedList<FrameTask>();// 线程同步 用的任务列表
    private Object renderLock = new Object();// 用于Render线程和主线程的同步锁
    /**
     * Processor-level semaphore, separate from the one inside RenderThread that postTask signals;
     * start2 drains any permits left in it before launching a new thread.
     */
    Semaphore frameSemaphore = null;

    float[] transformMatrix = new float[16];// surfaceTexture的转换矩阵
    private TextureRenderer outputRenderer;// 普通纹理TEXTURE_2D的渲染
    private TextureRenderer oesRenderer = new TextureRenderer(true);// OES纹理的输出渲染
    /**
     * Monitor on which release waits and which the render loop notifies after every iteration.
     */
    private Object releaseLock;

    public VideoSourceProcessor(Context context) {
        // Both renderers get their init call later on the render thread, after its EGL context is
        // made current.
        outputRenderer = new TextureRenderer(false);
        filterChain = new FilterChain(context);
        releaseLock = new Object();
        frameSemaphore = new Semaphore(0);
    }

    /**
     * 设置 释放Source资源的回调函数
     *
     * @param callback 会在渲染线程被调用
     */
    public final void setReleaseCallback(ReleaseCallback callback) {
        // The callback runs on the render thread at the end of each loop iteration that has a
        // currentSource, so anything slow in it delays the next task.
        this.releaseCallback = callback;
    }

    /**
     * 初始化渲染线程
     */
    public final void start2() {
        TXLog.d(TAG, "start");
        // Refuses to start while a previous thread is still alive; stop must have ended it first.
        if (renderThread != null && renderThread.isAlive()) {
            TXLog.e(TAG, "pre render thread must be stoped first before create another!");
            return;
        }
        // 启动前先清掉残留的信号量
        TXLog.d(TAG, "wait frame available semphore threads count = " + frameSemaphore.getQueueLength() + ", available permits count = " + frameSemaphore.availablePermits());
        // tryAcquire with the current permit count, for example 3, takes all three so the count
        // returns to zero.
        if (frameSemaphore.availablePermits() > 0)
            frameSemaphore.tryAcquire(frameSemaphore.availablePermits());
        renderThread = new RenderThread(this);
        renderThread.start();
        synchronized (renderLock) {
            // Waits only if the thread has not yet published a texture, or it still reports id
            // -12345. The thread creates it and calls notify while holding renderLock, so checking
            // under the same lock means a notify sent earlier is not missed. The wait is capped at
            // two seconds if no notify comes.
            if (textureSource == null || textureSource.getTextureId() == -12345) {
                try {
                    renderLock.wait(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    TXLog.e(TAG, "Object wait exception:" + e);
                }
            }
        }
    }

    /**
     * 设置输出的分辨率
     *
     * @param width
     * @param height
     */
    public final void setRenderResolution(int width, int height) {
        // Only the output renderer receives this size; the values are also kept in renderWidth and
        // renderHeight.
        renderWidth = width;
        renderHeight = height;
        outputRenderer.setOutputSize(width, height);
        TXLog.d(TAG, "setRenderResolution: " + width + "*" + height);
    }

    /**
     * 设置裁剪模式
     */
    public final void setRenderMode(int mode) {
        TXLog.d(TAG, "setRenderMode: " + mode);
        // The mode value is passed to the output renderer unchanged.
        outputRenderer.setScaleMode(mode);
    }

    /**
     * 设置滤镜的图片资源
     */
    public final void setFilter(Bitmap bitmap) {
        TXLog.d(TAG, "setFilter: " + bitmap);
        // Only stores the bitmap and marks it dirty; renderFrame applies it on the render thread
        // with the current source size, and does so even when the bitmap is null.
        filterBitmap = bitmap;
        filterDirty = true;
    }

    /**
     * 设置水印的图片资源
     */
    public final void setWaterMark(Bitmap bitmap, TXVideoEditConstants.TXRect rect) {
        TXLog.d(TAG, "setWaterMark: " + bitmap);
        // Stored until renderFrame runs, which applies the mark only while the bitmap is non-null;
        // with a null bitmap the dirty flag stays set.
        waterMarkBitmap = bitmap;
        waterMarkRect = rect;
        waterMarkDirty = true;
    }

    /**
     * 获取输入Surface，创建SurfaceTexture
     */
    public final Surface getSurface2(boolean createNew) {
        // textureSource is created by the render thread during start2, so before that, or after
        // stop, no Surface can be built.
        if (textureSource == null) {
            TXLog.e(TAG, "getSurface() must be called after start() !");
            return null;
        }
        TXLog.d(TAG, "getSurface: textureId = " + textureSource.getTextureId() + ", createNew = " + createNew);
        synchronized (renderLock) {
            // Reuses the current Surface unless a new one is requested. Replacing detaches the
            // listener and releases the old SurfaceTexture and Surface before wrapping the same
            // texture id again. Holding renderLock keeps renderFrame's updateTexImage off a
            // texture that is being released here.
            if (createNew || inputTexture == null) {
                if (inputTexture != null) {
                    inputTexture.setOnFrameAvailableListener(null);
                    inputTexture.release();
                }
                if (inputSurface != null) {
                    inputSurface.release();
                }
                inputTexture = new SurfaceTexture(textureSource.getTextureId());
                inputSurface = new Surface(inputTexture);
                inputTexture.setOnFrameAvailableListener(new FrameAvailableListener(this));
            }
            return inputSurface;
        }
    }

    /**
     * 停止渲染线程，注意：线程停止不能保证同步，如果在start后的短时间内就stop，那么stop可能对新建的渲染线程无效。等待上限为1s，即在1s内都生效。
     */
    public final void stop() {
        TXLog.d(TAG, "stop");
        if (renderThread != null) {
            // running is cleared before the task is posted. The posted task's permit wakes the
            // loop from acquire, and after that iteration the while(running) check ends it.
            if (renderThread.isAlive()) {
                renderThread.running = false;
                postTask(new StopRenderTask(this));
                try {
                    // Waits at most one second; if the thread is still alive afterwards, the field
                    // is nulled anyway.
                    renderThread.join(1000);
                } catch (InterruptedException e) {
                    TXLog.e(TAG, "render thread join exception:" + e);
                    e.printStackTrace();
                }
            }
            synchronized (taskQueue) {
                // Drops tasks the thread never ran; otherwise they would still sit in the shared
                // queue and be run by a later thread started with start2.
                taskQueue.clear();
            }
            renderThread = null;
        }
        synchronized (renderLock) {
            // Under renderLock so the texture is not released while renderFrame is updating it.
            if (inputTexture != null) {
                inputTexture.setOnFrameAvailableListener(null);
                inputTexture.release();
            }
            if (inputSurface != null) {
                inputSurface.release();
            }
            inputTexture = null;
            inputSurface = null;
        }
        // textureSource is cleared only here and recreated only by a new render thread, so
        // getSurface2 returns null until the next start2.
        textureSource = null;
    }

    /**
     * 设置
     * {@link VideoSourceProcessor#outputSurface}
     *
     * @param outputSurface 输出Surface
     */
    public final void setOutput(Surface outputSurface) {
        TXLog.w(TAG, "setOutput: " + outputSurface + ", isvalid = " + (outputSurface != null && outputSurface.isValid()));
        // A null Surface is ignored and an identical one is skipped. When no thread is alive,
        // postTask returns false but the field still holds the Surface, and run picks it up when
        // the next thread starts.
        if (outputSurface != null) {
            if (this.outputSurface == outputSurface) {
                TXLog.w(TAG, "output SurfaceTexture is the same");
                return;
            }
            this.outputSurface = outputSurface;
            postTask(new OutputChangedTask(this));
        }
    }

    /**
     * 提交释放某个Source的任务，并等待渲染线程处理完
     *
     * @param source
     */
    public final void release(VideoSource source) {
        if (source == null) {
            return;
        }
        synchronized (releaseLock) {
            // Waits only if the task was actually queued; without a live render thread nothing
            // would ever notify. The render loop calls notifyAll on releaseLock after every
            // iteration, so this keeps waiting until the iteration that ran this task ends, or
            // the render thread stops.
            final boolean[] done = new boolean[1];
            final FrameTask releaseTask = new ReleaseSourceTask(this, source);
            if (postTask(new FrameTask() {
                @Override
                public boolean execute() {
                    try {
                        return releaseTask.execute();
                    } finally {
                        // Set in finally so the waiting caller sees completion even when the task
                        // throws.
                        done[0] = true;
                    }
                }
            })) {
                try {
                    // Reads the field once: stop may null it during the wait, and the loop then
                    // ends through that thread's running flag instead.
                    RenderThread thread = renderThread;
                    while (!done[0] && thread != null && thread.running) {
                        releaseLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 渲染任务接口
     */
    interface FrameTask {
        /**
         * 执行任务
         */
        boolean execute();
    }

    /**
     * 提交渲染任务
     */
    private boolean postTask(FrameTask frameTask) {
        // Returns false and queues nothing when no thread is alive. Otherwise it adds one task and
        // exactly one permit; because the render loop takes one permit per iteration, tasks run in
        // submission order.
        synchronized (taskQueue) {
            if (renderThread == null || !renderThread.isAlive()) {
                TXLog.w(TAG, "render thread is not alive");
                return false;
            }
            taskQueue.add(frameTask);
            if (renderThread != null) {
                renderThread.frameSemaphore.release();
            }
            return true;
        }
    }

    /**
     * 获取渲染任务并执行
     */
    private boolean runNextTask() {
        // Takes at most one task per call and returns true only when a task ran and reported true,
        // which the render loop uses to decide whether to swap buffers.
        FrameTask frameTask;
        synchronized (taskQueue) {
            if (taskQueue.isEmpty()) {
                return false;
            }
            if (taskQueue.size() > 1) { // 如果有多个任务，说明送入frame太快了，需要打印LOG信息
                TXLog.w(TAG, "input frame too fast! task size = " + taskQueue.size() + " > 1");
            }
            frameTask = taskQueue.poll();
        }
        // The task runs after the queue lock is released, so posting threads are not blocked while
        // it executes.
        return frameTask != null && frameTask.execute();
    }

    /**
     * 渲染线程，负责完成OpenGL环境上下文创建，并且执行任务队列中的任务。
     */
    final static class RenderThread extends Thread {
        /**
         * Set true at the start of run and cleared by stop; the loop checks it only after
         * finishing an iteration.
         */
        private boolean running = false;
        /**
         * Held weakly, so the thread does not by itself keep the processor reachable.
         */
        private WeakReference<VideoSourceProcessor> processorRef;
        // 渲染相关
        EGL10 egl;
        EGLContext eglContext;
        EGLDisplay eglDisplay;
        EGLSurface eglSurface;
        EGLConfig eglConfig;
        /**
         * Surface that the current window EGLSurface was made from; initSurface compares against
         * it to skip rebuilding for the same Surface.
         */
        WeakReference<Surface> outputSurfaceRef;
        /**
         * One permit per posted task; each thread gets a fresh instance, so permits never carry
         * over between threads.
         */
        private Semaphore frameSemaphore = new Semaphore(0);

        RenderThread(VideoSourceProcessor processor) {
            processorRef = new WeakReference<VideoSourceProcessor>(processor);
        }

        /**
         * 执行任务队列中的下一个任务
         */
        private boolean drawFrame() {
            // Exceptions from a task are caught here and count as nothing drawn, so one failing
            // task neither ends the loop nor triggers a swap.
            try {
                if (processorRef != null) {
                    VideoSourceProcessor processor = processorRef.get();
                    if (processor != null) {
                        return processor.runNextTask();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * 更换输出Surface，重新创建EGLSurface
         */
        void initSurface(Surface surface) {
            // Any failure is logged and swallowed; if creation fails, the context has already been
            // unbound, and eglSurface is left null or EGL_NO_SURFACE.
            try {
                if (outputSurfaceRef != null && outputSurfaceRef.get() == surface) {
                    TXLog.w("TXVideoRenderThread", "vrender: ignore initSurface @" + surface);
                    return;
                }
                try {
                    // Unbinds the context first so the old surface is not current when it is
                    // destroyed.
                    egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
                        egl.eglDestroySurface(eglDisplay, eglSurface);
                        eglSurface = EGL10.EGL_NO_SURFACE;
                    }
                    TXLog.w("TXVideoRenderThread", "vrender: destroy surface sucess @context=" + eglContext + ",surface=" + eglSurface);
                } catch (Exception e) {
                    TXLog.w("TXVideoRenderThread", "vrender: destroy surface fail @context=" + eglContext + ",surface=" + eglSurface);
                    e.printStackTrace();
                }
                outputSurfaceRef = new WeakReference<Surface>(surface);
                eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surface, null);
                if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                    throw new RuntimeException("GL error:" + GLUtils.getEGLErrorString(egl.eglGetError()));
                }
                if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                    throw new RuntimeException("GL Make current Error" + GLUtils.getEGLErrorString(egl.eglGetError()));
                }
                TXLog.w("TXVideoRenderThread", "vrender: init surface sucess @context=" + eglContext + ",surface=" + eglSurface);
            } catch (Exception e) {
                TXLog.w("TXVideoRenderThread", "vrender: init surface fail @context=" + eglContext + ",surface=" + eglSurface);
                e.printStackTrace();
            }
        }

        @Override
        public final void run() {
            // The name includes the thread id, so each restarted thread can be told apart in logs.
            setName("TXVideoRenderThread for VideoSourceProcessor" + this.getId());
            TXLog.d("TXVideoRenderThread", "TXVideoRenderThread init");
            try {
                running = true;
                VideoSourceProcessor processor = processorRef.get();
                if (processor != null) {
                    // 先初始化EGL环境
                    egl = (EGL10) EGLContext.getEGL();
                    eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                    int[] version = new int[2];
                    egl.eglInitialize(eglDisplay, version);
                    int[] configsNum = new int[1];
                    EGLConfig[] configs = new EGLConfig[1];
                    // Asks for an RGBA8888 config renderable with OpenGL ES 2 (bit value 4) and
                    // with no depth or stencil buffer.
                    int[] configSpec = {
                            EGL10.EGL_RENDERABLE_TYPE, 4,
                            EGL10.EGL_RED_SIZE, 8,
                            EGL10.EGL_GREEN_SIZE, 8,
                            EGL10.EGL_BLUE_SIZE, 8,
                            EGL10.EGL_ALPHA_SIZE, 8,
                            EGL10.EGL_DEPTH_SIZE, 0,
                            EGL10.EGL_STENCIL_SIZE, 0,
                            EGL10.EGL_NONE
                    };
                    if (!egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, configsNum)) {
                        throw new IllegalArgumentException(
                                "Failed to choose config:" + GLUtils.getEGLErrorString(egl.eglGetError()));
                    }
                    // If no config matches, eglConfig stays null and context creation proceeds
                    // with it.
                    eglConfig = configsNum[0] > 0 ? configs[0] : null;
                    // Requests an OpenGL ES 2 context, matching the renderable type asked for
                    // above.
                    int[] attrs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
                    eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrs);
                    Surface outputSurface = processor.outputSurface;
                    // Without a valid output the context is made current on an offscreen surface;
                    // OutputChangedTask later calls initSurface.
                    if (outputSurface == null || !outputSurface.isValid()) {
                        TXLog.w("TXVideoRenderThread", "no output Surface found! surface:" + outputSurface);
                        // A 1x1 pbuffer is enough to make the context current, which the texture
                        // creation and renderer init below need.
                        eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
                        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
                    } else {
                        outputSurfaceRef = new WeakReference<Surface>(outputSurface);
                        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, outputSurface, null);
                        TXLog.w("TXVideoRenderThread", "vrender: init egl @context=" + eglContext + ",surface=" + eglSurface);
                        try {
                            if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                                throw new RuntimeException("GL error:" + GLUtils.getEGLErrorString(egl.eglGetError()));
                            }
                            if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                                throw new RuntimeException("GL Make current Error" + GLUtils.getEGLErrorString(egl.eglGetError()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 初始化textureSource，通知主线程继续执行
                try {
                    VideoSourceProcessor processor2 = processorRef.get();
                    if (processor2 != null) {
                        synchronized (processor2.renderLock) {
                            // The texture is created here while the context is current, and notify
                            // wakes start2's bounded wait.
                            processor2.textureSource = new ExternalTexture();
                            processor2.textureSource.create();
                            processor2.renderLock.notify();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 渲染循环中会用到oesRenderer和outputRenderer，先初始化
                try {
                    VideoSourceProcessor processor2 = processorRef.get();
                    if (processor2 != null) {
                        // Renderer init runs after the external texture exists and before the
                        // first task is taken.
                        processor2.oesRenderer.init();
                        processor2.outputRenderer.init();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 渲染循环
                do {
                    // Blocks until postTask adds a permit; each permit leads to at most one task.
                    frameSemaphore.acquire();
                    if (drawFrame()) {//执行任务队列
                        if (egl != null && eglDisplay != null && eglSurface != null) {
                            // Buffers are swapped only when a task reports that it drew something.
                            egl.eglSwapBuffers(eglDisplay, eglSurface);
                        }
                    }
                    // 任务执行完后，回调释放当前Source
                    if (processorRef != null) {
                        VideoSourceProcessor processor2 = processorRef.get();
                        // Runs on every iteration, including ones where nothing was drawn, so
                        // currentSource never outlives the iteration in which it was set.
                        if (processor2.currentSource != null && processor2.releaseCallback != null) {
                            processor2.releaseCallback.onRelease(processor2.currentSource);
                        }
                        processor2.currentSource = null;
                    }
                    try {
                        VideoSourceProcessor processor3 = processorRef.get();
                        if (processor3 != null) {
                            synchronized (processor3.releaseLock) {
                                // notifyAll wakes every waiting release caller, and each one
                                // rechecks its own done flag.
                                processor3.releaseLock.notifyAll();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (running);
                try {
                    VideoSourceProcessor processor3 = processorRef.get();
                    if (processor3 != null) {
                        // After the loop ends, renderer and filter resources are released while
                        // the context is still current, and the bitmap references are dropped.
                        processor3.oesRenderer.release();
                        processor3.filterChain.release();
                        processor3.filterBitmap = null;
                        processor3.waterMarkBitmap = null;
                        if (processor3.outputRenderer != null) {
                            processor3.outputRenderer.release();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 释放EGL
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroyContext(eglDisplay, eglContext);
                if (eglSurface != null)
                    egl.eglDestroySurface(eglDisplay, eglSurface);
                egl.eglTerminate(eglDisplay);
                outputSurfaceRef = null;
                TXLog.w("TXVideoRenderThread", "vrender: uninit egl @context=" + eglContext + ",surface=" + eglSurface);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                TXLog.d("TXVideoRenderThread", "TXVideoRenderThread cancel");
            }
        }
    }

    /**
     * 主线程定义好成员变量,由渲染线程使用
     */
    protected final boolean renderFrame() {
        // 如果输入源的尺寸或角度改变了, 重新设置渲染大小
        if (currentSource != null && (sourceWidth != currentSource.getWidth()
                || sourceHeight != currentSource.getHeight()
                || sourceRotation != currentSource.getRotation())) {
            // Only positive sizes are applied; a zero or negative size keeps the old geometry, and
            // the mismatch is checked again on the next frame.
            if (currentSource.getWidth() > 0 && currentSource.getHeight() > 0) {
                TXLog.d(TAG, "scale. old size = " + sourceWidth + "*" + sourceHeight
                        + ", rotation = " + sourceRotation
                        + ", new size = " + currentSource.getWidth() + "*" + currentSource.getHeight()
                        + ", rotation = " + currentSource.getRotation());
                sourceWidth = currentSource.getWidth();
                sourceHeight = currentSource.getHeight();
                sourceRotation = currentSource.getRotation();
                oesRenderer.setInputSize(sourceWidth, sourceHeight);
                oesRenderer.setOutputSize(sourceWidth, sourceHeight);
                // Rotation is inverted for the OES pass: a source reporting 90 gives 270, and 0
                // gives 360.
                oesRenderer.setRotation(360 - sourceRotation);
                outputRenderer.setInputSize(sourceWidth, sourceHeight);
            }
        }
        if (filterDirty) {
            // Uses the source size applied above.
            filterChain.setFilter(filterBitmap, sourceWidth, sourceHeight);
            filterDirty = false;
        }
        if (waterMarkDirty && waterMarkBitmap != null) {
            // Only the rect's x, y and width are passed, together with the source size.
            filterChain.setWaterMark(waterMarkBitmap, waterMarkRect.x, waterMarkRect.y, waterMarkRect.width, sourceWidth, sourceHeight);
            waterMarkDirty = false;
        }
        // Without an input SurfaceTexture nothing is drawn and false is returned, so no buffer
        // swap follows.
        if (textureSource != null && inputTexture != null) {
            final int oesTextureId = textureSource.getTextureId();
            synchronized (renderLock) {
                // updateTexImage and the matrix read share renderLock with getSurface2 and stop,
                // which may replace or release inputTexture.
                inputTexture.updateTexImage();
                inputTexture.getTransformMatrix(transformMatrix);
            }
            oesRenderer.setTransformMatrix(transformMatrix);
            // The OES texture is drawn into a 2D texture using the transform and rotation, then
            // filtered, and the chain's output texture is handed to outputRenderer.
            int transTextureId = oesRenderer.renderOes(oesTextureId);
            int filterTextureId = filterChain.processTexture(transTextureId);

            int outputTextureId = filterChain.getOutputTexture(filterTextureId);
            outputRenderer.render(outputTextureId);
            return true;
        }
        return false;
    }

    /**
     * onRelease is called on the render thread with the source of the iteration that just
     * finished.
     */
    public interface ReleaseCallback {
        void onRelease(VideoSource source);
    }
}

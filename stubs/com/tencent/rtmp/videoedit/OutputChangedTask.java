// Stand-in for the LiteAV SDK's output-changed task of VideoSourceProcessor, which the served
// LiteAV AAR lacks: on the render thread it rebuilds the EGL surface for the new output Surface.
package com.tencent.rtmp.videoedit;

final class OutputChangedTask implements VideoSourceProcessor.FrameTask {
    private final VideoSourceProcessor processor;

    OutputChangedTask(VideoSourceProcessor processor) {
        this.processor = processor;
    }

    @Override
    public boolean execute() {
        VideoSourceProcessor.RenderThread thread = processor.renderThread;
        if (thread != null && processor.outputSurface != null) {
            thread.initSurface(processor.outputSurface);
        }
        return false;
    }
}

// Stand-in for the LiteAV SDK's stop task of VideoSourceProcessor, which the served LiteAV AAR
// lacks: stop() has already cleared the render thread's running flag, so the task only wakes the
// thread; it draws nothing.
package com.tencent.rtmp.videoedit;

final class StopRenderTask implements VideoSourceProcessor.FrameTask {
    private final VideoSourceProcessor processor;

    StopRenderTask(VideoSourceProcessor processor) {
        this.processor = processor;
    }

    @Override
    public boolean execute() {
        return false;
    }
}

// Stand-in for the LiteAV SDK's release task of VideoSourceProcessor, which the served LiteAV AAR
// lacks: on the render thread it makes the source current and renders it; the render loop then
// hands the source to the release callback.
package com.tencent.rtmp.videoedit;

final class ReleaseSourceTask implements VideoSourceProcessor.FrameTask {
    private final VideoSourceProcessor processor;
    private final VideoSource source;

    ReleaseSourceTask(VideoSourceProcessor processor, VideoSource source) {
        this.processor = processor;
        this.source = source;
    }

    @Override
    public boolean execute() {
        processor.currentSource = source;
        return processor.renderFrame();
    }
}

/*
 * Wraps a UGCVideoDecodeController as a Runnable whose run calls the static
 * _lambda$abandonDecodingFrames$2 with that controller, so the call can go anywhere a Runnable is
 * accepted.
 */
package com.tencent.ugc.decoder;

final class AbandonDecodingTask implements Runnable {

    private final UGCVideoDecodeController controller;

    private AbandonDecodingTask(UGCVideoDecodeController controller) {
        super();
        this.controller = controller;
    }

    public static Runnable create(UGCVideoDecodeController controller) {
        return new AbandonDecodingTask(controller);
    }

    @Override
    public final void run() {
        UGCVideoDecodeController._lambda$abandonDecodingFrames$2(this.controller);
    }

}

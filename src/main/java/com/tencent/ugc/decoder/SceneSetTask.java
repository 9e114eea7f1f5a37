/*
 * Defers applying a VideoDecoderDef.ConsumerScene to a HardwareVideoDecoder: both are captured at
 * creation and handed to HardwareVideoDecoder._lambda$setScene$1 when the Runnable runs, on
 * whatever thread executes it.
 */
package com.tencent.ugc.decoder;

final class SceneSetTask implements Runnable {

    private final HardwareVideoDecoder decoder;
    private final VideoDecoderDef.ConsumerScene scene;

    private SceneSetTask(HardwareVideoDecoder decoder, VideoDecoderDef.ConsumerScene scene) {
        this.decoder = decoder;
        this.scene = scene;
    }

    public static Runnable create(HardwareVideoDecoder decoder, VideoDecoderDef.ConsumerScene scene) {
        return new SceneSetTask(decoder, scene);
    }

    @Override
    public final void run() {
        HardwareVideoDecoder._lambda$setScene$1(this.decoder, this.scene);
    }

}

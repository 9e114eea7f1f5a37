/*
 * Captures a HardwareVideoDecoder together with a context object and a VideoDecoderListener, and
 * on run passes all three to HardwareVideoDecoder._lambda$start$0, so starting the decoder can be
 * deferred to whichever thread executes this Runnable.
 */
package com.tencent.ugc.decoder;

final class HardwareDecoderStartTask implements Runnable {

    private final HardwareVideoDecoder decoder;
    private final Object context;
    private final VideoDecoderListener listener;

    private HardwareDecoderStartTask(HardwareVideoDecoder decoder,
            Object context, VideoDecoderListener listener) {
        this.decoder = decoder;
        this.context = context;
        this.listener = listener;
    }

    public static Runnable create(HardwareVideoDecoder decoder, Object context,
            VideoDecoderListener listener) {
        return new HardwareDecoderStartTask(decoder, context, listener);
    }

    @Override
    public final void run() {
        HardwareVideoDecoder._lambda$start$0(this.decoder, this.context, this.listener);
    }

}

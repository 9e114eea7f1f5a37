// Stand-in for the LiteAV SDK's HardwareVideoDecoder (MediaCodec video decoder), which the served
// LiteAV AAR lacks. The MediaCodec pump is absent: the decoder keeps the listener and scene it is
// given, and drainAndFeedFrame only counts the calls while started. The _lambda$ methods are the
// bodies of the tasks the in-tree ugc.decoder classes run.
package com.tencent.ugc.decoder;

public class HardwareVideoDecoder {
    private volatile boolean mStarted;
    private volatile Object mContext;
    private volatile VideoDecoderListener mListener;
    private volatile VideoDecoderDef.ConsumerScene mScene = VideoDecoderDef.ConsumerScene.UNKNOWN;
    private long mDrainCount;

    public void drainAndFeedFrame() {
        if (mStarted) {
            mDrainCount++;
        }
    }

    public static void _lambda$start$0(HardwareVideoDecoder decoder, Object context, VideoDecoderListener listener) {
        decoder.mContext = context;
        decoder.mListener = listener;
        decoder.mStarted = true;
    }

    public static void _lambda$setScene$1(HardwareVideoDecoder decoder, VideoDecoderDef.ConsumerScene scene) {
        decoder.mScene = scene;
    }
}

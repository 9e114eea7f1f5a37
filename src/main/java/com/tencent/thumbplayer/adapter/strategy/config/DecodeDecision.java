/*
 * Carries the decoder type that selectModeWithDecision reads: 0 defers to selectMode, 1 requests
 * native decoding, 2 MediaCodec.
 */
package com.tencent.thumbplayer.adapter.strategy.config;

public class DecodeDecision {
    int decoderType = 0;
    private int flags;
    private int level;

    /**
     * Arguments come in the order decoder type, error code, flags; the error code is stored in
     * level.
     */
    public DecodeDecision(int decoderType, int errorCode, int flags) {
        this.flags = flags;
        this.level = errorCode;
        this.decoderType = decoderType;
    }

    public int getDecoderType() {
        return decoderType;
    }
}

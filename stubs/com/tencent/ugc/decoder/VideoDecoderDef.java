// Stand-in for the LiteAV SDK's VideoDecoderDef, which the served LiteAV AAR lacks: the scene a
// decoder's output is consumed in.
package com.tencent.ugc.decoder;

public class VideoDecoderDef {
    public enum ConsumerScene {
        UNKNOWN, LIVE, VOD
    }
}

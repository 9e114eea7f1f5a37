// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
package com.tencent.ugc.encoder;

public class UGCVideoEncoderJNI {
    public enum EncoderType {
        HARDWARE, SOFTWARE
    }

    public enum VideoEncoderError {
        ERR_START_FAILED, ERR_ENCODE_FAILED
    }
}

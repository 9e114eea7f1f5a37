// Stand-in for the LiteAV SDK's CodecCandidate (a decoder TXFFPlayer may pick for a stream),
// which the served LiteAV AAR lacks: the codec, the stream's mime type and a rank. Software
// decoders rank 200, below the 600 the player accepts; other (hardware) decoders rank 800.
package com.tencent.rtmp.player;

import android.media.MediaCodecInfo;

final class CodecCandidate {
    static final int RANK_SOFTWARE = 200;
    static final int RANK_HARDWARE = 800;

    final MediaCodecInfo codecInfo;
    final int rank;
    String mime;

    private CodecCandidate(MediaCodecInfo codecInfo, int rank) {
        this.codecInfo = codecInfo;
        this.rank = rank;
    }

    /** A candidate for a decoder of mimeType; null for an encoder or a codec without a name. */
    static CodecCandidate create(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null || codecInfo.isEncoder() || codecInfo.getName() == null) {
            return null;
        }
        String name = codecInfo.getName().toLowerCase(java.util.Locale.US);
        boolean software = name.startsWith("omx.google.") || name.startsWith("c2.android.")
                || name.startsWith("omx.ffmpeg.") || name.contains(".sw.");
        return new CodecCandidate(codecInfo, software ? RANK_SOFTWARE : RANK_HARDWARE);
    }

    void setMime(String mime) {
        this.mime = mime;
    }
}

// Stand-in for the LiteAV SDK's DecodeAbilityProvider, which the served LiteAV AAR lacks: it finds
// whether the device has H.264 and H.265 hardware decoders (MediaCodecList). _lambda$new$0 is the
// body of the task its constructor runs.
package com.tencent.ugc.decoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class DecodeAbilityProvider {
    private volatile boolean mHasH264Decoder;
    private volatile boolean mHasH265Decoder;

    public static void _lambda$new$0(DecodeAbilityProvider provider) {
        boolean h264 = false;
        boolean h265 = false;
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    h264 |= "video/avc".equalsIgnoreCase(type);
                    h265 |= "video/hevc".equalsIgnoreCase(type);
                }
            }
        } catch (RuntimeException ignored) {
        }
        provider.mHasH264Decoder = h264;
        provider.mHasH265Decoder = h265;
    }
}

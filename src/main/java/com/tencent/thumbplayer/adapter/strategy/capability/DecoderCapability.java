/*
 * Static capability probes for the decode selectors: whether the native library is loaded, whether
 * hardware decoding is available, and whether the FFmpeg or MediaCodec decoder supports a sender's
 * video stream. The stream checks pass the sender's codec id, width, height, profile and level,
 * with the decoder type, to TPThumbplayerCapabilityHelper. isForceSoftware and isHardwareAvailable
 * return the constants false and true.
 */
package com.tencent.thumbplayer.adapter.strategy.capability;

import com.tencent.thumbplayer.adapter.DanmakuSender;
import com.tencent.thumbplayer.core.common.TPDecoderType;
import com.tencent.thumbplayer.core.common.TPNativeLibraryLoader;
import com.tencent.thumbplayer.core.common.TPThumbplayerCapabilityHelper;

public class DecoderCapability {

    public static boolean isForceSoftware() {
        return false;
    }

    public static boolean isNativeLibLoaded() {
        return TPNativeLibraryLoader.isLibLoaded();
    }

    public static boolean isHardwareAvailable() {
        return true;
    }

    /**
     * Short-circuits before any helper call: a null sender or codec id 0 counts as supported, and
     * FFmpeg is then tried before MediaCodec.
     */
    public static boolean isAnyDecoderSupported(DanmakuSender sender) {
        return sender == null
                || sender.getVideoCodecId() == 0
                || isFfmpegSupported(sender)
                || isMediaCodecSupported(sender);
    }

    /**
     * Codec id 0 is accepted without asking the helper; the sender must not be null.
     */
    public static boolean isMediaCodecCompatible(DanmakuSender sender) {
        if (sender.getVideoCodecId() == 0) {
            return true;
        } else {
            return isMediaCodecSupported(sender);
        }
    }

    /**
     * Width and height are narrowed to int before the query.
     */
    public static boolean isMediaCodecSupported(DanmakuSender sender) {
        return TPThumbplayerCapabilityHelper.isVCodecCapabilitySupport(
                TPDecoderType.TP_VIDEO_DECODER_MEDIACODEC, sender.getVideoCodecId(),
                (int)sender.getWidth(), (int)sender.getHeight(),
                sender.getVideoProfile(), sender.getVideoLevel());
    }

    public static boolean isFfmpegSupported(DanmakuSender sender) {
        return TPThumbplayerCapabilityHelper.isVCodecCapabilitySupport(
                TPDecoderType.TP_VIDEO_DECODER_FFMPEG, sender.getVideoCodecId(),
                (int)sender.getWidth(), (int)sender.getHeight(),
                sender.getVideoProfile(), sender.getVideoLevel());
    }
}

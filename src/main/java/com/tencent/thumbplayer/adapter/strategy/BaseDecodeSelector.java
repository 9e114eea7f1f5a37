/*
 * Picks a decode path from a DecodeConfig and the probes in DecoderCapability. selectMode maps the
 * primary mode to a result after testing native decodability and MediaCodec usability for the
 * given sender. selectModeWithDecision lets a DecodeDecision override that, but non-zero decisions
 * take effect only in subclasses whose isDecisionAllowed returns true. getSupportedModes maps the
 * secondary mode to an ordered array of the codes 101 and 102.
 */
package com.tencent.thumbplayer.adapter.strategy;

import com.tencent.thumbplayer.adapter.DanmakuSender;
import com.tencent.thumbplayer.adapter.strategy.capability.DecoderCapability;
import com.tencent.thumbplayer.adapter.strategy.config.DecodeConfig;
import com.tencent.thumbplayer.adapter.strategy.config.DecodeDecision;

public abstract class BaseDecodeSelector implements DecodeSelector {

    /**
     * Read on every call rather than cached.
     */
    protected DecodeConfig config;

    public BaseDecodeSelector(DecodeConfig config) {
        this.config = config;
    }

    // result: 2 for the native path, 1 for MediaCodec, 0 for none
    @Override
    public int selectMode(DanmakuSender sender) {
        // Starts at 2 so the native path wins unless a case below rules it out. Primary 0 and 2
        // behave the same: native if decodable, else MediaCodec when hardware is available, else
        // 0.
        int mode = 2;
        switch (config.getPrimaryMode()) {
            case 0:
                if (!isNativeDecodable(sender)) {
                    mode = DecoderCapability.isHardwareAvailable() ? 1 : 0;
                }
                break;
            case 1:
                // Primary 1 never falls back to MediaCodec; the result is native or nothing.
                if (!isNativeDecodable(sender)) {
                    mode = 0;
                }
                break;
            case 2:
                if (!isNativeDecodable(sender)) {
                    mode = DecoderCapability.isHardwareAvailable() ? 1 : 0;
                }
                break;
            case 3:
                // Primary 3 ignores the native path entirely.
                mode = canUseMediaCodec(sender) ? 1 : 0;
                break;
            case 4:
                // Primary 4 prefers MediaCodec and falls back to the native path, but the fallback
                // checks only that the native library is loaded, not decoder support. Example:
                // MediaCodec rejects the sender's codec and the library is loaded, so the result
                // is 2.
                if (canUseMediaCodec(sender)) {
                    mode = 1;
                    break;
                }
                if (!DecoderCapability.isNativeLibLoaded()) {
                    mode = 0;
                }
                break;
            // Any primary value outside 0 to 4 yields 0.
            default:
                mode = 0;
                break;
        }
        return mode;
    }

    /**
     * A decision of type 0 defers to selectMode. Any other decision, null included, is tried only
     * when isDecisionAllowed agrees, and otherwise the result is 0. When allowed, type 1 asks for
     * the native path and type 2 for MediaCodec, each granted only if its capability check passes
     * and the primary mode permits it: 0 accepts both, 2 only type 2, 4 only type 1, and every
     * other primary mode yields 0. Example: primary 2 with decision type 1 gives 0 even when
     * native decoding works.
     */
    @Override
    public int selectModeWithDecision(DanmakuSender sender, DecodeDecision decision) {
        int mode = 0;
        int primaryMode = config.getPrimaryMode();

        if (decision != null && decision.getDecoderType() == 0) {
            mode = selectMode(sender);
        } else if (isDecisionAllowed(decision)) {
            switch (primaryMode) {
                case 0:
                    if (decision != null && decision.getDecoderType() == 1) {
                        if (isNativeDecodable(sender)) {
                            mode = 2;
                        }
                        break;
                    }
                    if (decision != null && decision.getDecoderType() == 2 && canUseMediaCodec(sender)) {
                        mode = 1;
                    }
                    break;
                case 2:
                    if (decision != null && decision.getDecoderType() == 2 && canUseMediaCodec(sender)) {
                        mode = 1;
                    }
                    break;
                case 4:
                    if (decision != null && decision.getDecoderType() == 1 && isNativeDecodable(sender)) {
                        mode = 2;
                    }
                    break;
                default:
                    break;
            }
        }

        return mode;
    }

    /**
     * Secondary 0 and 2 give {102, 101}, 1 gives only 102, 3 only 101, and 4 gives {101, 102}; any
     * other value leaves the array null, so callers must check for null.
     */
    @Override
    public int[] getSupportedModes() {
        int mode = config.getSecondaryMode();
        int[] modes = null;
        switch (mode) {
            case 0:
                modes = new int[]{102, 101};
                break;
            case 1:
                modes = new int[]{102};
                break;
            case 2:
                modes = new int[]{102, 101};
                break;
            case 3:
                modes = new int[]{101};
                break;
            case 4:
                modes = new int[]{101, 102};
                break;
            default:
                break;
        }
        return modes;
    }

    /**
     * The base class refuses decisions; each subclass overrides this to set its own policy.
     */
    protected boolean isDecisionAllowed(DecodeDecision decision) {
        return false;
    }

    /**
     * Native decoding needs the library loaded and at least one decoder accepting the sender; a
     * null sender or codec id 0 passes the second test.
     */
    boolean isNativeDecodable(DanmakuSender sender) {
        return DecoderCapability.isNativeLibLoaded() && DecoderCapability.isAnyDecoderSupported(sender);
    }

    /**
     * MediaCodec use needs hardware availability and a compatible sender; the compatibility check
     * dereferences the sender, so a null sender throws NullPointerException here.
     */
    boolean canUseMediaCodec(DanmakuSender sender) {
        return DecoderCapability.isHardwareAvailable() && DecoderCapability.isMediaCodecCompatible(sender);
    }


}

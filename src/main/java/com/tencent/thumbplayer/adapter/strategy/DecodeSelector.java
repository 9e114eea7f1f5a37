/*
 * Contract for choosing a decode mode for a sender, optionally guided by a decision, and for
 * listing supported mode codes.
 */
package com.tencent.thumbplayer.adapter.strategy;

import com.tencent.thumbplayer.adapter.DanmakuSender;
import com.tencent.thumbplayer.adapter.strategy.config.DecodeDecision;

public interface DecodeSelector {

    int selectMode(DanmakuSender sender);

    int selectModeWithDecision(DanmakuSender sender, DecodeDecision decision);

    int[] getSupportedModes();
}

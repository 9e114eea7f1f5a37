/*
 * Selector that rejects every decision, so selectModeWithDecision gives selectMode's result for
 * type 0 decisions and 0 for any other, including null.
 */
package com.tencent.thumbplayer.adapter.strategy;

import com.tencent.thumbplayer.adapter.strategy.config.DecodeConfig;
import com.tencent.thumbplayer.adapter.strategy.config.DecodeDecision;

public class SoftwareDecodeSelector extends BaseDecodeSelector {

    public SoftwareDecodeSelector(DecodeConfig config) {
        super(config);
    }

    @Override
    protected boolean isDecisionAllowed(DecodeDecision decision) {
        return false;
    }
}

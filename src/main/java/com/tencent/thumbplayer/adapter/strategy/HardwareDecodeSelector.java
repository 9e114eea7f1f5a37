/*
 * Selector that allows decisions, so selectModeWithDecision acts on decision types 1 and 2 under
 * primary modes 0, 2 and 4.
 */
package com.tencent.thumbplayer.adapter.strategy;

import com.tencent.thumbplayer.adapter.strategy.config.DecodeConfig;
import com.tencent.thumbplayer.adapter.strategy.config.DecodeDecision;

public class HardwareDecodeSelector extends BaseDecodeSelector {

    public HardwareDecodeSelector(DecodeConfig config) {
        super(config);
    }

    /**
     * The decision is not inspected, so a null decision passes too and then yields 0.
     */
    @Override
    protected boolean isDecisionAllowed(DecodeDecision decision) {
        return true;
    }
}

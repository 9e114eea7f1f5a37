/*
 * Chooses the selector class from DecoderCapability.isForceSoftware; because that method returns
 * false, a SoftwareDecodeSelector is created in every case.
 */
package com.tencent.thumbplayer.adapter.strategy;

import com.tencent.thumbplayer.adapter.strategy.capability.DecoderCapability;
import com.tencent.thumbplayer.adapter.strategy.config.DecodeConfig;

public class DecodeSelectorFactory {

    public static DecodeSelector create(DecodeConfig config) {
        // Only a true isForceSoftware result would return the decision-honouring
        // HardwareDecodeSelector.
        return DecoderCapability.isForceSoftware() ? new HardwareDecodeSelector(config)
                : new SoftwareDecodeSelector(config);
    }
}

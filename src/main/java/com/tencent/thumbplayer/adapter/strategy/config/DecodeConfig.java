/*
 * Resolves the primary and secondary decode modes that the selectors read. Both default to 2, and
 * the force-software branch sets 4 and 2. Optional params 202 and 203 from the ScreenCallback may
 * then override each mode.
 */
package com.tencent.thumbplayer.adapter.strategy.config;

import com.tencent.thumbplayer.adapter.ScreenCallback;
import com.tencent.thumbplayer.adapter.strategy.capability.DecoderCapability;
import com.tencent.thumbplayer.api.TPOptionalParam;

public class DecodeConfig {
    int secondaryMode = 2;
    int primaryMode = 2;

    public DecodeConfig(ScreenCallback mScreenCB) throws IllegalArgumentException {

        // Never taken while isForceSoftware returns false.
        if (DecoderCapability.isForceSoftware()) {
            primaryMode = 4;
            secondaryMode = 2;
        }

        if (mScreenCB != null) {
            TPOptionalParam primaryModeParam = mScreenCB.getOptionalParam(202);
            // A param is used only if present, of type 2 and with a long value from 1 to 4;
            // otherwise the earlier mode stays. Example: value 3 sets primary 3, while value 0 or
            // 7 keeps 2. The range check means the int cast below loses nothing.
            if (primaryModeParam != null && primaryModeParam.getParamType() == 2
                    && isPrimaryModeValid(primaryModeParam.getParamLong().value)) {
                primaryMode = (int) primaryModeParam.getParamLong().value;
            }

            TPOptionalParam secondaryModeParam = mScreenCB.getOptionalParam(203);
            if (secondaryModeParam != null && secondaryModeParam.getParamType() == 2
                    && isSecondaryModeValid(secondaryModeParam.getParamLong().value)) {
                secondaryMode = (int) secondaryModeParam.getParamLong().value;
            }
            // Checked only when a callback is supplied; primary 3 together with secondary 3 makes
            // the constructor throw IllegalArgumentException.
            validateModes(primaryMode, secondaryMode);
        }
    }

    private boolean isPrimaryModeValid(long mode) {
        return mode > 0L && mode < 5L;
    }

    private boolean isSecondaryModeValid(long mode) {
        return mode > 0L && mode < 5L;
    }

    private void validateModes(int primaryMode, int secondaryMode) throws IllegalArgumentException {
        if (primaryMode == 3 && secondaryMode == 3) {
            throw new IllegalArgumentException("can not soft with systemplayer");
        }
    }

    public int getPrimaryMode() {
        return primaryMode;
    }

    public int getSecondaryMode() {
        return secondaryMode;
    }
}

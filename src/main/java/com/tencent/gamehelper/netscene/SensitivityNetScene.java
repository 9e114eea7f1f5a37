package com.tencent.gamehelper.netscene;

/**
 * Brief of a user's shared key positions and sensitivity settings ({@link GetSensitivityDataScene});
 * the caller reads keyPosShared, senstiveShared and the share times.
 */
public class SensitivityNetScene extends GetSensitivityDataScene {

    public SensitivityNetScene(long friendUserId) {
        super(friendUserId);
    }
}

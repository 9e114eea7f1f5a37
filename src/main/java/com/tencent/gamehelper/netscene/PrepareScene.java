package com.tencent.gamehelper.netscene;

/**
 * Sets or clears the ready flag in a nearby battle group ({@link NearbyBattlePrepareScene}):
 * isPrepare 1 is ready, 0 cancels.
 */
public class PrepareScene extends NearbyBattlePrepareScene {

    public PrepareScene(long groupId, int isPrepare) {
        super(groupId, isPrepare);
    }
}

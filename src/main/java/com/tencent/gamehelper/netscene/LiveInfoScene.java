package com.tencent.gamehelper.netscene;

/**
 * Info of a live chat group; same request as {@link LiveGroupInfoScene}.
 */
public class LiveInfoScene extends LiveGroupInfoScene {

    public LiveInfoScene(long groupId) {
        super(groupId);
    }
}

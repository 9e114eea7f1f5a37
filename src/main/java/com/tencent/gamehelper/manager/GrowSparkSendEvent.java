/*
 * Immutable value pairing a target user id with an emote name.
 */
package com.tencent.gamehelper.manager;

public final class GrowSparkSendEvent {
    public final long targetUserId;
    public final String emoteName;

    public GrowSparkSendEvent(long targetUserId, String emoteName) {
        this.targetUserId = targetUserId;
        this.emoteName = emoteName;
    }
}

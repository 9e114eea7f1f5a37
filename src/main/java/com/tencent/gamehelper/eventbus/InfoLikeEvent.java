/*
 * Event payload pairing a long info id with a boolean liked flag.
 */
package com.tencent.gamehelper.eventbus;

public class InfoLikeEvent {

    public InfoLikeEvent(long infoId, boolean isLiked) {
        this.infoId = infoId;
        this.isLiked = isLiked;
    }

    public long infoId;
    public boolean isLiked;
}

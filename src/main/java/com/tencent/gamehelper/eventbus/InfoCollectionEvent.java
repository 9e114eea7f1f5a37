/*
 * Event payload pairing a long info id with a boolean collected flag, both set in the constructor.
 */
package com.tencent.gamehelper.eventbus;

public class InfoCollectionEvent {

    public InfoCollectionEvent(long infoId, boolean isCollected) {
        this.infoId = infoId;
        this.isCollected = isCollected;
    }

    public long infoId;
    public boolean isCollected;
}

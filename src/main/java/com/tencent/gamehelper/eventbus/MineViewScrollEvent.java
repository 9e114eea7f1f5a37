/*
 * Event payload carrying one boolean scroll flag, set at construction.
 */
package com.tencent.gamehelper.eventbus;

public class MineViewScrollEvent {

    public MineViewScrollEvent(boolean isScroll) {
        this.isScroll = isScroll;
    }

    public boolean isScroll;
}

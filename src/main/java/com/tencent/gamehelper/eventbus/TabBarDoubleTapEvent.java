/*
 * Event payload carrying one int tag, set at construction.
 */
package com.tencent.gamehelper.eventbus;

public class TabBarDoubleTapEvent {
    public int tag;
    public TabBarDoubleTapEvent(int tag) {
        this.tag = tag;
    }
}

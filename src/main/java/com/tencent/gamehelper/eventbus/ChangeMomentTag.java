/*
 * Event payload carrying one int index, set at construction.
 */
package com.tencent.gamehelper.eventbus;

public class ChangeMomentTag {
    public int index;
    public ChangeMomentTag(int index) {
        this.index = index;
    }
}

/*
 * Event payload carrying one boolean empty flag, set at construction.
 */
package com.tencent.gamehelper.eventbus;

public class MineOasisTabEvent {
    public MineOasisTabEvent(boolean empty) {
        this.empty = empty;
    }

    public boolean empty;
}

/*
 * Event carrying a single integer vid, identified by the fixed type string that getEventType
 * returns.
 */
package com.tencent.gamehelper.ui.momentvideo;

import com.tencent.gamehelper.event.BaseEvent;

public class MomentTimeDeleteEvent implements BaseEvent {
    public int vid = 0;

    public MomentTimeDeleteEvent(int vid) {
        this.vid = vid;
    }

    @Override
    public String getEventType() {
        return "MomentTimeDeleteEvent";
    }
}

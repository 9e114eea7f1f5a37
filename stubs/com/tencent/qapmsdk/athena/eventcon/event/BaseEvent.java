// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.athena.eventcon.event;

import com.tencent.qapmsdk.athena.eventcon.enums.EventName;

public abstract class BaseEvent {
    protected final EventName eventName;
    protected final long time = System.currentTimeMillis();

    protected BaseEvent(EventName eventName) {
        this.eventName = eventName;
    }

    public EventName getEventName() {
        return eventName;
    }
}

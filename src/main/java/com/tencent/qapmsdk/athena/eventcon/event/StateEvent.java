/*
 * Abstract BaseEvent subtype that only forwards its EventName to the superclass; its constructor
 * is package-private.
 */
package com.tencent.qapmsdk.athena.eventcon.event;

import com.tencent.qapmsdk.athena.eventcon.enums.EventName;

public abstract class StateEvent extends BaseEvent
{
    StateEvent(EventName eventName)
    {
        super(eventName);
    }

}

package com.tencent.gamehelper.event;

/**
 * An event handler registered by event id with the event center (IEventHandler) or the event
 * dispatcher (EventCallback); eventProc receives each event.
 */
public interface EventListener extends IEventHandler, EventCallback {
}

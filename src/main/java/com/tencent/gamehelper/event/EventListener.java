package com.tencent.gamehelper.event;

/**
 * An event handler registered with the event center by event id; eventProc receives each event.
 */
public interface EventListener extends IEventHandler {
}

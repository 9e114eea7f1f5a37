package com.tencent.gamehelper.event;

/**
 * Registers handlers with {@link EventCenter} for one owner and unregisters them all at once;
 * see {@link EventRegProxy}.
 */
public class EventProxy extends EventRegProxy {
}

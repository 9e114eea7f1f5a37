/*
 * Callback invoked with an event id and an untyped parameter.
 */
package com.tencent.gamehelper.event;

public interface IEventHandler {
	public void eventProc(EventId id, Object param);
}

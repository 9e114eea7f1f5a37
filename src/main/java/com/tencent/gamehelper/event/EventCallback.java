/*
 * Single-method callback receiving an EventId and an untyped udata value.
 */
package com.tencent.gamehelper.event;

public interface EventCallback {
  void eventProc(EventId id, Object udata);
}

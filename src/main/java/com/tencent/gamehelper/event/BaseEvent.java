/*
 * Declares a single accessor that reports an event's type as a String.
 */
package com.tencent.gamehelper.event;

public interface BaseEvent {

    String getEventType();



}

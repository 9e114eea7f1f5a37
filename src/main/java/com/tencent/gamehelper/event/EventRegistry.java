package com.tencent.gamehelper.event;

/**
 * Per-page set of event registrations; see {@link EventProxy}.
 */
public class EventRegistry extends EventProxy {
}

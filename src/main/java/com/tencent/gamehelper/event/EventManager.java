package com.tencent.gamehelper.event;

/**
 * Posts events to the {@link EventCenter}.
 */
public class EventManager {

    private static final EventManager sInstance = new EventManager();

    public static EventManager getInstance() {
        return sInstance;
    }

    public void postEvent(EventId eventId, Object param) {
        EventCenter.getInstance().postEvent(eventId, param);
    }
}

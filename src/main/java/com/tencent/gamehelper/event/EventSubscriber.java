/*
 * Tracks the listeners that EventCenter accepted so they can be removed together. register
 * forwards to the EventCenter singleton and records a Registration only when that call returns
 * true.
 */
package com.tencent.gamehelper.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 方便管理多个事件的订阅和反注册，直接使用已有的EventCenter
 */
public class EventSubscriber {

    List<Registration> registrations = new ArrayList<>();

    public void register(EventId eventId, EventCallback listener) {
        boolean success = EventCenter.getInstance().registerListener(eventId, listener);
        if (success) {
            Registration registration = new Registration(eventId, listener);
            registrations.add(registration);
        }
    }

    /**
     * Unregisters each recorded pair in the order it was registered.
     */
    public void unregisterAll() {
        for (Registration r : registrations) {
            EventCenter.getInstance().unregisterListener(r.eventId, r.listener);
        }
    }

    /**
     * Holds one event id and listener pair as passed to registerListener.
     */
    public static class Registration {
        EventId eventId;

        EventCallback listener;

        public Registration(EventId eventId, EventCallback listener) {
            this.eventId = eventId;
            this.listener = listener;
        }
    }

}

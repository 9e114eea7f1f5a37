package com.tencent.g4p.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Event reports of the RN pages: an event is either sent at once, or cached and sent with the
 * other cached ones on flush. Each event goes out as one ActionReporter.reportOnce.
 */
public class EventReporter {

    private static volatile EventReporter sInstance;

    private final List<Event> cachedEvents = new ArrayList<>();

    public static EventReporter getInstance() {
        if (sInstance == null) {
            synchronized (EventReporter.class) {
                if (sInstance == null) {
                    sInstance = new EventReporter();
                }
            }
        }
        return sInstance;
    }

    public synchronized void cacheEvent(int moduleId, int subModuleId, int eventId, String extendInfo) {
        cachedEvents.add(new Event(moduleId, subModuleId, eventId, extendInfo));
    }

    public void flushEvents() {
        List<Event> events;
        synchronized (this) {
            events = new ArrayList<>(cachedEvents);
            cachedEvents.clear();
        }
        for (Event event : events) {
            reportEvent(event.moduleId, event.subModuleId, event.eventId, event.extendInfo);
        }
    }

    public void reportEvent(int moduleId, int subModuleId, int eventId, String extendInfo) {
        ActionReporter.getInstance().reportOnce(moduleId, subModuleId, eventId, extendInfo);
    }

    private static class Event {
        final int moduleId;
        final int subModuleId;
        final int eventId;
        final String extendInfo;

        Event(int moduleId, int subModuleId, int eventId, String extendInfo) {
            this.moduleId = moduleId;
            this.subModuleId = subModuleId;
            this.eventId = eventId;
            this.extendInfo = extendInfo;
        }
    }
}

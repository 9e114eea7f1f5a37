package com.tencent.base.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide notification bus: post hands an event, on the posting thread, to every observer added
 * for the event's class.
 */
public class NotificationCenter {

    public interface Observer<T> {
        void onNotify(T event);
    }

    private static final NotificationCenter sInstance = new NotificationCenter();

    private final Map<Class<?>, List<Observer>> mObservers = new HashMap<>();

    public static NotificationCenter getInstance() {
        return sInstance;
    }

    public synchronized <T> void addObserver(Class<T> eventClass, Observer<? super T> observer) {
        List<Observer> list = mObservers.get(eventClass);
        if (list == null) {
            list = new ArrayList<>();
            mObservers.put(eventClass, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(Class<?> eventClass, Observer<?> observer) {
        List<Observer> list = mObservers.get(eventClass);
        if (list != null) {
            list.remove(observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        if (event == null) {
            return;
        }
        List<Observer> list;
        synchronized (this) {
            List<Observer> found = mObservers.get(event.getClass());
            if (found == null) {
                return;
            }
            // a copy, so an observer may remove itself while being notified
            list = new ArrayList<>(found);
        }
        for (Observer observer : list) {
            observer.onNotify(event);
        }
    }
}

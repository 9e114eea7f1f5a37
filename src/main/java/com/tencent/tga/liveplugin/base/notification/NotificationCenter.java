/*
 * Routes each published event to one handler registered for its class, kept in a lazily created
 * shared instance. Callers register through subscriber; publish then calls that handler's onEvent
 * on the caller's thread. clearAllSubscribers or unInit drops the shared instance, so the next
 * defaultCenter call builds a fresh, empty one.
 */
package com.tencent.tga.liveplugin.base.notification;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import java.util.HashMap;
import java.util.Map;

public class NotificationCenter {
    private static final String TAG = "NotificationCenter";
    private static NotificationCenter _instanceCenter;

    /**
     * Keyed by event Class; put replaces, so registering a second subscriber for the same class
     * discards the first.
     */
    private Map<Object, Subscriber> subscribersByClass = new HashMap<>();

    private NotificationCenter() {

    }

    public synchronized  static NotificationCenter defaultCenter() {
        if (_instanceCenter == null) {
            _instanceCenter = new NotificationCenter();
        }
        return _instanceCenter;
    }

    /**
     * Emptying the map before dropping the shared reference means code still holding this instance
     * also finds no subscribers.
     */
    public void clearAllSubscribers() {
        subscribersByClass.clear();
        unInit();
    }

    public Subscriber getSubscribers(Class eventClazz) {
        return subscribersByClass.get(eventClazz);
    }

    public void publish(Object event) {
        if (null == event) {
            return;
        }
        AppLogUtil.debug(TAG,"publish  event == "+event);
        // Lookup is by exact runtime class, so a subclass event never reaches a subscriber
        // registered for its superclass.
        Subscriber findSubscriberByType = getSubscribers(event.getClass());
        if (findSubscriberByType == null) {
            return;
        }
        findSubscriberByType.onEvent(event);
    }

    public void subscriber(Class<?> eventClazz, Subscriber subscriber) {
        if (eventClazz == null) {
            throw new IllegalArgumentException("Event class must not be null");
        }
        if (subscriber == null) {
            throw new IllegalArgumentException("Event subscriber must not be null");
        }
        AppLogUtil.error(TAG, "Subscribing by class, class:" + eventClazz + ", subscriber:" + subscriber);
        subscribersByClass.put(eventClazz, subscriber);
    }

    public void unInit() {
        _instanceCenter = null;
    }
}

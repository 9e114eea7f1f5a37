/*
 * Records registrations made on the shared EventDispatcher singleton so that an owner can undo
 * them in one call. register keeps only pairs the dispatcher accepted, so a duplicate or null
 * listener is not tracked. unregisterAll replays each recorded pair as an unregister on the same
 * singleton.
 */
package com.tencent.gamehelper.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅组，方便统一注销
 */

public class SubscriptionGroup {

    public static class Subscription {

        EventId eventId;
        EventCallback listener;

        public Subscription(EventId eventId, EventCallback listener) {
            this.eventId = eventId;
            this.listener = listener;
        }
    }

    List<Subscription> subscriptions = new ArrayList<>();

    public void register(EventId eventId, EventCallback listener) {
        boolean result = EventDispatcher.getInstance().register(eventId, listener);
        if (result) {
            Subscription subscription = new Subscription(eventId, listener);
            subscriptions.add(subscription);
        }
    }

    public void unregisterAll() {
        for (Subscription subscription : subscriptions) {
            EventDispatcher.getInstance().unregister(subscription.eventId, subscription.listener);
        }
    }

}

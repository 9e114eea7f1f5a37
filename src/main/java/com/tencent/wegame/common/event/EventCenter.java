package com.tencent.wegame.common.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts wegame events on the default greenrobot EventBus (subscribers use @Subscribe).
 */
public class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }
}

package com.tencent.game.pluginmanager.accessibility;

import android.accessibilityservice.AccessibilityService;

/**
 * Posted on NotificationCenter by MyAccessibilityService when it is connected (on = true) or
 * unbound (on = false).
 */
public class ServiceStateEvent {

    public final boolean on;
    public final AccessibilityService service;

    public ServiceStateEvent(boolean on, AccessibilityService service) {
        this.on = on;
        this.service = service;
    }

    @Override
    public String toString() {
        return "ServiceStateEvent{on=" + on + ", service=" + service + '}';
    }
}

package com.tencent.rn.mischneider;

import com.facebook.react.ReactInstanceManager;

/**
 * Gives the event bridge the React instance whose JS side receives the events.
 */
public interface MSREventBridgeInstanceManagerProvider {
    ReactInstanceManager getEventBridgeReactInstanceManager();
}

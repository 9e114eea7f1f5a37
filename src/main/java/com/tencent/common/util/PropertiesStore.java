package com.tencent.common.util;

import java.util.Properties;

/**
 * Custom events with their values as Properties; see {@link StatTracker}.
 */
public class PropertiesStore {

    public static Properties createProperties() {
        return new Properties();
    }

    public static Properties newProperties() {
        return new Properties();
    }

    public static void store(String key, Properties properties) {
        StatTracker.getInstance().reportEvent(key, properties);
    }

    public static void reportEvent(String key, Properties properties) {
        StatTracker.getInstance().reportEvent(key, properties);
    }

    public static void trackEvent(String key, Properties properties) {
        StatTracker.getInstance().reportEvent(key, properties);
    }
}

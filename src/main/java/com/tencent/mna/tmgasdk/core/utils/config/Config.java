package com.tencent.mna.tmgasdk.core.utils.config;

/**
 * Text settings of the cloud requests; stored with ConfigUtils.
 */
public class Config {

    public static String readConfig(String key, String def) {
        return ConfigUtils.getString(key, def);
    }

    public static void writeConfig(String key, String value) {
        ConfigUtils.setString(key, value);
    }
}

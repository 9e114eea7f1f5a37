// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
package com.tencent.rmonitor.base.config;

public class ConfigProxy {
    public static final ConfigProxy config = new ConfigProxy();

    /** Throws when no plugin has this id (callers fall back to their default). */
    public PluginConfig getPlugin(int id) {
        PluginConfig plugin = PluginCombination.getPlugin(id);
        if (plugin == null) {
            throw new IllegalArgumentException("no plugin " + id);
        }
        return plugin;
    }
}

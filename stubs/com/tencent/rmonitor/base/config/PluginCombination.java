// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
// The registry of monitor plugins. No plugin is registered in this build.
package com.tencent.rmonitor.base.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

public class PluginCombination {
    private static final Map<Integer, PluginConfig> plugins = new ConcurrentHashMap<>();

    public static PluginConfig getPlugin(int id) {
        return plugins.get(id);
    }

    /** Runs block on the plugin with this id and returns its result, or null when there is none. */
    public static <R> R withPlugin(int id, Function<PluginConfig, R> block) {
        PluginConfig plugin = plugins.get(id);
        return plugin != null ? block.apply(plugin) : null;
    }

    public static void forEachPlugin(Consumer<PluginConfig> block) {
        for (PluginConfig plugin : plugins.values()) {
            block.accept(plugin);
        }
    }
}

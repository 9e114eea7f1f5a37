// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
package com.tencent.rmonitor.base.config;

import com.tencent.rmonitor.base.config.data.PluginSettings;

public class PluginConfig {
    public final int id;
    public final String name;
    public final PluginSettings settings = new PluginSettings();
    public int reportNum;

    public PluginConfig(int id, String name) {
        this.id = id;
        this.name = name;
    }
}

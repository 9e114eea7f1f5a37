// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.base.config;

public class PluginConfigs {
    public static final Plugin deviceInfo = new Plugin("device", 0);

    public static class Plugin {
        public final String pluginName;
        public final int pluginId;

        public Plugin(String pluginName, int pluginId) {
            this.pluginName = pluginName;
            this.pluginId = pluginId;
        }
    }
}

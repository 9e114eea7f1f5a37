// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.base.monitorplugin;

public class PluginController {
    public static boolean canCollect(String pluginName) {
        return false;
    }
}

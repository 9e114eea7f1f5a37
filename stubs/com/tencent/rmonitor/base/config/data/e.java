// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
// A plugin's status as handed to config updaters.
package com.tencent.rmonitor.base.config.data;

public class e {
    public String name = "";
    public boolean enabled;
}

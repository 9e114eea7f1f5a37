// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
// A plugin's settings as handed to config updaters: d name, e enabled, f report limit,
// h event sample ratio, j threshold.
package com.tencent.rmonitor.base.config.data;

public class f {
    public String d = "";
    public boolean e;
    public int f;
    public float h;
    public int j;
}

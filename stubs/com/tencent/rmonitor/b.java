// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
// Environment constants for RMonitor.setProperty(104, ...).
package com.tencent.rmonitor;

public class b {
    public static final String b_3 = "release";
}

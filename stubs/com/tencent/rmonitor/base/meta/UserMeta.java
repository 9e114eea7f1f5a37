// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
package com.tencent.rmonitor.base.meta;

public class UserMeta {
    public String appKey = "";
}

// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
package com.tencent.rmonitor.base.db;

public enum DBDataStatus {
    TO_SEND, SENT_FAIL, SENT
}

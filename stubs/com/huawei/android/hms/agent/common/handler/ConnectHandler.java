// Stand-in for the unserved Huawei HMS Agent (com.huawei.android.hms.agent): only the members this app calls.
package com.huawei.android.hms.agent.common.handler;

/** Told the result code of a connection attempt. */
public interface ConnectHandler {
    void onConnect(int rst);
}

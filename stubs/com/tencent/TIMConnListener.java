// Stand-in for the unserved Tencent IM SDK, v4 API (com.tencent.TIM*): only the members this app calls.
package com.tencent;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}

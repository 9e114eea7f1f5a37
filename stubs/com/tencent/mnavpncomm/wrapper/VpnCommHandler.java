// Stand-in for com.tencent.mnavpncomm.wrapper.VpnCommHandler of the MNA VPN native library (not served).
package com.tencent.mnavpncomm.wrapper;

/**
 * Callbacks from the VPN engine to the app.
 */
public interface VpnCommHandler {

    int bindFdToMobile(int fd);

    void onMessage(int msgType, String msg);

    int protectFdFromVpn(int fd);

    int unbindFd(int fd);
}

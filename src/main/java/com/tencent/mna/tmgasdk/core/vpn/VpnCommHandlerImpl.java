/*
 * Bridges callbacks from the VPN communication layer to the SDK. Binding and unbinding of file
 * descriptors go to AccelerateManager, and socket protection goes to the VpnService. Messages are
 * handed to TaskExecutor2 as MessageTask objects, which call back into onReceive for types 22 and
 * 23.
 */
package com.tencent.mna.tmgasdk.core.vpn;

import android.net.VpnService;

import com.tencent.mna.tmgasdk.core.TMGASDK;
import com.tencent.mna.tmgasdk.core.config.AccConfigManager;
import com.tencent.mna.tmgasdk.core.log.Logger2;
import com.tencent.mna.tmgasdk.core.manager.AccelerateManager;
import com.tencent.mna.tmgasdk.core.utils.looper.TaskExecutor2;
import com.tencent.mnavpncomm.wrapper.VpnCommHandler;

import java.lang.ref.WeakReference;

/**
 * description:
 * vpn通信类实现类
 */
public class VpnCommHandlerImpl implements VpnCommHandler {

    private static final String LOG_TAG = "MyVpnCommHandler:::";

    /**
     * Weak so this handler does not keep the service from being garbage-collected.
     */
    WeakReference<VpnService> vpnServiceRef;

    public VpnCommHandlerImpl(VpnService vpnService){
        vpnServiceRef = new WeakReference<>(vpnService);
    }

    @Override
    public int bindFdToMobile(int fd) {
        return AccelerateManager.INSTANCE.bindFd(fd);
    }

    @Override
    public void onMessage(int msgType, String msg) {
        Logger2.debug("onMessage() called with: msgType = [" + msgType + "], msg = [" + msg + "]");
        TaskExecutor2.getInstance().execute(new MessageTask(this, msgType,msg));
    }

    @Override
    public int protectFdFromVpn(int fd) {
        // Returns 0 when the service protects the descriptor, -1 when protect refuses it, and -2
        // when the service has been collected.
        if(vpnServiceRef.get() != null) {
            return vpnServiceRef.get().protect(fd) ? 0 : -1;
        }
        Logger2.error(LOG_TAG + "protectFdFromVpn error, vpn service is null");
        return -2;
    }

    @Override
    public int unbindFd(int fd) {
        return AccelerateManager.INSTANCE.getNetIdByType(fd);
    }

    final void onReceive(int type,String msg,String desc){
       // Both message types share this path. The VPN is stopped only when the config flag is on;
       // otherwise the event is just logged.
       final  boolean isCloseNew = AccConfigManager.INSTANCE.getAccConfig().isCloseVpnNoRecvNew();
        Logger2.info("ON_RECEIVE isCloseVpnNoRecv:" + isCloseNew+",msgType:" + type);
        if(isCloseNew) {
            AccelerateManager.INSTANCE.stopAcc(TMGASDK.INSTANCE.getContext());
        }
    }

}

/*
 * Client-side proxy that code in other processes uses to read and change the floating style and
 * the ongoing notification held by the portal service. getService fetches the binder from
 * RaftKitProcessManager on first use and caches the PortalInterface proxy. A death recipient
 * clears that cache, so the next call reconnects. Every public method falls back to a logged no-op
 * when there is no connection or the remote call throws; the getters then return -1 or false.
 */
package com.tencent.raftkit.portal;

import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManager;
import com.tencent.raftkit.common.log.Logger2;

/**
 * 提供给跨进程其它组件使用的便利接口，封装了对IPC的调用。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PortalManager {
    @VisibleForTesting
    static final PortalManager INSTANCE = new PortalManager();

    @VisibleForTesting
    PortalInterface service;

    private PortalManager() {}

    public static PortalManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the process manager has no binder for PortalService2 or when linkToDeath
     * throws; either way, the next call tries again. The death recipient is registered before the
     * proxy is cached, so a binder that fails linkToDeath is never stored.
     */
    private PortalInterface getService() {
        if (service == null) {
            IBinder binder = RaftKitProcessManager.getInstance().getServiceInterface(PortalService2.class);
            if (binder != null) {
                try {
                    binder.linkToDeath(() -> {
                        Logger2.info("raftkit.portalMgr", "service died");
                        service = null;
                    }, 0);
                    service = PortalInterface.PortalStub.asInterface(binder);
                } catch (RemoteException e) {
                    Logger2.errorWithThrowable("raftkit.portalMgr", "linkToDeath error", e);
                }
            }
        }
        return service;
    }

    /**
     * 获取目前悬浮窗的状态。
     * 参考 {@link PortalService#getFloatingStyle()}。
     *
     * @return 如果获取失败则返回-1。
     */
    public int getFloatingStyle() {
        // The proxy is held in a local so the null check and the call use the same object, even if
        // the death recipient clears the field in between.
        PortalInterface service = getService();
        if (service != null) {
            try {
                return service.getStatus();
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.portalMgr", "getFloatingStyle error", e);
                return -1;
            }
        } else {
            Logger2.error("raftkit.portalMgr", "getFloatingStyle failed, not connected");
            return -1;
        }
    }

    /**
     * @return 是否显示常驻通知。
     */
    public boolean isShowNotification() {
        PortalInterface service = getService();
        if (service != null) {
            try {
                return service.isMonitorEnabled();
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.portalMgr", "isShowNotification error", e);
                return false;
            }
        } else {
            Logger2.error("raftkit.portalMgr", "isShowNotification failed, not connected");
            return false;
        }
    }

    /**
     * 设置悬浮窗状态。参考 {@link PortalService#setFloatingStyle(android.content.Context, int, boolean)}。
     *
     * @param style 要设置的悬浮窗的状态。
     */
    public void setFloatingStyle(int style, boolean persist) {
        PortalInterface service = getService();
        if (service != null) {
            try {
                // Carries the style and the persist flag across. As in the other methods, a
                // failure is only logged, and the caller gets no signal.
                service.setLevel(style, persist);
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.portalMgr", "setFloatingStyle error", e);
            }
        } else {
            Logger2.error("raftkit.portalMgr", "setFloatingStyle failed, not connected");
        }
    }

    /**
     * 设置是否显示常驻通知。
     */
    public void setNotification(boolean showNotification, boolean persist) {
        PortalInterface service = getService();
        if (service != null) {
            try {
                service.setMonitorEnabled(showNotification, persist);
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.portalMgr", "setNotification error", e);
            }
        } else {
            Logger2.error("raftkit.portalMgr", "setNotification failed, not connected");
        }
    }
}

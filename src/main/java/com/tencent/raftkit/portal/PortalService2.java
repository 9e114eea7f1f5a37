/*
 * Serves the portal binder calls in this process by forwarding each one to the PortalService
 * singleton. init must run before either setter, because both pass on the stored context, which is
 * still null until then; the getters do not use it.
 */
package com.tencent.raftkit.portal;

import android.content.Context;

import com.tencent.raftkit.common.core.multiprocess.ModuleInitializer;

public class PortalService2 extends PortalInterface.PortalStub implements ModuleInitializer {

    private Context context;

    @Override
    public void setMonitorEnabled(boolean enabled, boolean showNotification) {
        PortalService.getInstance().setShowNotification(context, enabled, showNotification);
    }

    @Override
    public int getStatus() {
        // The status reported over IPC is the floating style value.
        return PortalService.getInstance().getFloatingStyle();
    }

    @Override
    public void setLevel(int level, boolean keepIcon) {
        PortalService.getInstance().setFloatingStyle(context, level, keepIcon);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public boolean isMonitorEnabled() {
        return PortalService.getInstance().isShowNotification();
    }
}

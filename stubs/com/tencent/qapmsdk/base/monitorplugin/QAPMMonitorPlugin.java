// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.base.monitorplugin;

import com.tencent.qapmsdk.base.listener.IBaseListener;

public abstract class QAPMMonitorPlugin {
    public abstract void start();

    public abstract void stop();

    public abstract void setListener(IBaseListener listener);
}

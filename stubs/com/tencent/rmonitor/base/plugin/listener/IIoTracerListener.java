// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls.
package com.tencent.rmonitor.base.plugin.listener;

import com.tencent.rmonitor.base.meta.CloseableLeakMeta;
import com.tencent.rmonitor.base.meta.IOMeta;

import java.util.List;

/** Receives file I/O records and leaked closeables. */
public interface IIoTracerListener extends IBaseListener {
    void onIOStart(int type, String path, long time);

    void onIOStop(int type, String path, long time, IOMeta meta);

    void onIOInfoPublish(List<IOMeta> metas);

    void onCloseableLeakPublish(CloseableLeakMeta meta);
}

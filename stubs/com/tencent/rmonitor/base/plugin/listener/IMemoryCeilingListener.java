// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls.
package com.tencent.rmonitor.base.plugin.listener;

/** A plugin listener kept in ListenerHub; the app registers none. */
public interface IMemoryCeilingListener extends IBaseListener {
}

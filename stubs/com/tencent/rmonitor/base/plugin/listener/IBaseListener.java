// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls.
package com.tencent.rmonitor.base.plugin.listener;

/** A listener that the monitor plugins keep in ListenerHub. */
public interface IBaseListener {
}

// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls.
package com.tencent.rmonitor.base.plugin.listener;

/** Receives plugin start/stop state changes. The app only keeps these in ListenerHub and calls no members. */
public interface IPluginStateListener extends IBaseListener {
}

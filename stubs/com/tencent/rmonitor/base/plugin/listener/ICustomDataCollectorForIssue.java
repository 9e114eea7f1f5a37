// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls.
package com.tencent.rmonitor.base.plugin.listener;

/** Supplies custom data attached to issue reports. The app only keeps these in ListenerHub and calls no members. */
public interface ICustomDataCollectorForIssue extends IBaseListener {
}

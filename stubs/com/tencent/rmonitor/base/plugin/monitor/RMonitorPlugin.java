// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls.
package com.tencent.rmonitor.base.plugin.monitor;

/** Base of the monitor plugins; the app only extends it (QAPMScenePlugin) and calls no members. */
public abstract class RMonitorPlugin {
}

// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls.
package com.tencent.rmonitor.looper.provider;

/** Sampling information handed to StackDumpProvider.onStackDump; the app reads no members. */
public class StackDumpInfo {
}

package com.tencent.wegame.flags;

/**
 * Run-time switches for WeGame common code, set by the Application at start.
 */
public class WeGameRuntimeFlags {
    /** Server address that replaces the configured one, "" for none. */
    public static volatile String serverOverride = "";
    /** True on the first run after install. */
    public static volatile boolean firstRunFlag;
    /** Last known network state. */
    public static volatile boolean networkAvailable = true;
}

/*
 * Debug-mode switch; as shown, it always returns false.
 */
package com.tencent.raftkit.common;

public final class RaftKitFlags {
    public static boolean isDebug() {
        return false;
    }
}

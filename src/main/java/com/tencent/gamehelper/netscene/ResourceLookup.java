/*
 * Contract for looking up strings by key, with a readiness check and a separate fallback lookup.
 */
package com.tencent.gamehelper.netscene;

public abstract interface ResourceLookup
{
    public abstract String findString(String key);

    public abstract boolean isReady();

    public abstract String findFallback(String key);
}

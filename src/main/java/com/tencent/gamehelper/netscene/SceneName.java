/*
 * Single-method contract that exposes a name as a string.
 */
package com.tencent.gamehelper.netscene;

public abstract interface SceneName
{
    public abstract String getName();
}

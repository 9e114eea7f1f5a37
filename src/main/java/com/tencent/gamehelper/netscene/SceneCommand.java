/*
 * Single-method contract that exposes a command as a string.
 */
package com.tencent.gamehelper.netscene;

public abstract interface SceneCommand
{
    public abstract String getCommand();
}

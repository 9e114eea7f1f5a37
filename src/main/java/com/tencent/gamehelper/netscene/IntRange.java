/*
 * Declares a contract that exposes a lower and an upper integer bound.
 */
package com.tencent.gamehelper.netscene;

public abstract interface IntRange
{
    public abstract int getMinValue();

    public abstract int getMaxValue();
}

package com.tencent.tga.liveplugin.notch.core;

/**
 * What the screen cutout (notch) of the current window looks like: whether there is one and how
 * tall it is, in pixels.
 */
public class NotchProperty {
    private boolean isNotch;
    private int notchHeight;

    public boolean isNotch() {
        return isNotch;
    }

    public void setNotch(boolean notch) {
        isNotch = notch;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    @Override
    public String toString() {
        return "NotchProperty{isNotch=" + isNotch + ", notchHeight=" + notchHeight + "}";
    }
}

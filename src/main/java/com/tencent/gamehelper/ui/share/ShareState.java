/*
 * Holds a share type, defaulting to -1, and an enabled flag, defaulting to false.
 */
package com.tencent.gamehelper.ui.share;

public class ShareState {
    public int shareType = -1;
    public boolean enabled = false;
}

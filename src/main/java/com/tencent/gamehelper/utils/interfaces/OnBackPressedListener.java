/*
 * Back-press hook; the implementer reports its outcome to the caller as a boolean.
 */
package com.tencent.gamehelper.utils.interfaces;

public interface OnBackPressedListener {
    boolean onBackPressed();
}

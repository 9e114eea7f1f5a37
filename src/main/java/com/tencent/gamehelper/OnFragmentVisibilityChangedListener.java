/*
 * A callback that reports a fragment becoming visible or hidden.
 */
package com.tencent.gamehelper;

public interface OnFragmentVisibilityChangedListener {
    void onFragmentVisibilityChanged(boolean isVisible);
}

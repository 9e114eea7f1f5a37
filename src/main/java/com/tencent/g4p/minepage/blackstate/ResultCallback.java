/*
 * Callback interface that reports a single boolean outcome through onResult.
 */
package com.tencent.g4p.minepage.blackstate;

public interface ResultCallback {
    void onResult(boolean result);
}

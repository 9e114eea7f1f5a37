/*
 * Callback through which red point checks report each button's result.
 */
package com.tencent.gamehelper.redpoint;

public interface IRedPointListener {
    void onRedPointResult(int buttonId, int redId, int result);
}

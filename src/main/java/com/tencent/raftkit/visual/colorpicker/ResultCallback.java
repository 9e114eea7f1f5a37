/*
 * Callback receiving one result value, such as ViewCapture's bitmap or null.
 */
package com.tencent.raftkit.visual.colorpicker;

public interface ResultCallback<T> {
    void onResult(T data);
}

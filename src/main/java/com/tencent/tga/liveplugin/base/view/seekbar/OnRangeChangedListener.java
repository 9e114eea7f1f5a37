/*
 * Listener for a RangeSeekBar, called with the left and right values on change and at the start
 * and stop of touch tracking.
 */
package com.tencent.tga.liveplugin.base.view.seekbar;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar seekbar, float leftValue, float rightValue, boolean left);
    void onStartTrackingTouch(RangeSeekBar seekbar, boolean left);
    void onStopTrackingTouch(RangeSeekBar seekbar, boolean left);
}

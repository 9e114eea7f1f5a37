package com.tencent.common.ui.timepicker.listener;

/** Called when any wheel of the picker has settled on a new value. */
public interface OnPickedListener {
    void onPicked();
}

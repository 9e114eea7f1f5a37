package com.tencent.common.ui.timepicker.listener;

import java.util.Date;

/** Receives the picked time each time the wheels change. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date);
}

package com.tencent.common.ui.timepicker.params;

import android.view.Gravity;

import com.tencent.common.ui.WheelView.view.WheelView;
import com.tencent.common.ui.timepicker.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Settings of a time picker. Months are 1-12 here; date uses Calendar's own fields and is the
 * initial value (null means now).
 */
public class PickerParams {
    /** Year, month, day, hour, minute, second; missing entries count as hidden. */
    public boolean[] shownColumns = new boolean[]{true, true, true, true, true, false};
    public int gravity = Gravity.CENTER;
    /** Text size in sp. */
    public int textSize = 17;
    public OnTimeSelectListener timeSelectListener;
    public int itemsVisibleCount = 5;
    public boolean alphaGradient = true;
    public int dividerColor = 0xFFE5E5E5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public boolean centerLabel = true;
    public float lineSpacingMultiplier = 2.4f;
    public int startYear = 1900;
    public int startMonth = 1;
    public int endYear = 2100;
    public int endMonth = 12;
    public Calendar date;
}

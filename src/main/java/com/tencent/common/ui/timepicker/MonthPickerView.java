/*
 * Inflates a picker layout and drives it through a PickerController configured from a PickerParams
 * object, limited to a start and end year and month. Callers must call setParams first, because it
 * creates the controller and stores the params that setDate writes into. setDate then seeds the
 * wheels from a given Calendar or from the current time. The selection comes back as a Date by
 * parsing the controller's time string with PickerController.dateFormat. This happens both when
 * polled through getSelectTime and when pushed to the params' timeSelectListener.
 */
package com.tencent.common.ui.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.common.ui.timepicker.listener.OnPickedListener;
import com.tencent.common.ui.timepicker.params.PickerParams;
import com.tencent.common.ui.timepicker.view.PickerController;
import com.tencent.gamehelper.R;

import java.util.Calendar;
import java.util.Date;

public class MonthPickerView extends LinearLayout {

    private Context context;
    private PickerController controller;
    private PickerParams params;

    public MonthPickerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MonthPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MonthPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_component_monthpicker, this, true);
    }

    private void applyParams() {
        // Each setParams call builds a new controller from the column flags, gravity and text
        // size, and every setting below is then applied to it from the current params.
        controller = new PickerController(this, params.shownColumns, params.gravity, params.textSize);

        // Without a listener no change callback is installed. With one, a time string that fails
        // to parse is printed and the listener is skipped for that change.
        if (this.params.timeSelectListener != null) {
            controller.setSelectChangeCallback(new OnPickedListener() {
                @Override
                public void onPicked() {
                    try {
                        Date date = PickerController.dateFormat.parse(controller.getTime());
                        params.timeSelectListener.onTimeSelect(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        controller.setLabels("年", "月", "日", "时", "分", "");
        controller.setItemsVisible(this.params.itemsVisibleCount);
        controller.setAlphaGradient(this.params.alphaGradient);
        controller.setCyclic(false);
        controller.setDividerColor(this.params.dividerColor);
        controller.setDividerType(this.params.dividerType);
        controller.setTextColorOut(this.params.textColorOut);
        controller.setTextColorCenter(this.params.textColorCenter);
        controller.setCenterLabel(this.params.centerLabel);
        controller.setLineSpacingMultiplier(this.params.lineSpacingMultiplier);
        // Unlike TimePickerView, this view also passes the selectable range, so the limits are
        // whatever the params carry at setParams time.
        controller.setStartYear(this.params.startYear);
        controller.setStartMonth(this.params.startMonth);
        controller.setEndYear(this.params.endYear);
        controller.setEndMonth(this.params.endMonth);
    }

    /**
     * 通过 设置的{@link #setDate(Calendar)} 来控制时间选择器的时间默认值，未设置时取当前时间
     */
    private void applyCalendar() {
        Calendar calendar = Calendar.getInstance();

        int year;
        int month;
        int day;
        int hour;
        int minute;
        int second;
        // The fields are read once here, so later edits to the passed Calendar do not move the
        // wheels. Calendar.MONTH is zero-based, so January reaches setTime as 0.
        if (params.date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND);
        } else {
            year = params.date.get(Calendar.YEAR);
            month = params.date.get(Calendar.MONTH);
            day = params.date.get(Calendar.DAY_OF_MONTH);
            hour = params.date.get(Calendar.HOUR_OF_DAY);
            minute = params.date.get(Calendar.MINUTE);
            second = params.date.get(Calendar.SECOND);
        }

        controller.setTime(year, month, day, hour, minute, second);
    }

    public void setParams(PickerParams params) {
        this.params = params;
        applyParams();
    }

    /**
     * 获得选中的时间
     */
    public Date getSelectTime() {
        Date date = null;
        try {
            // Before setParams the controller is null. The resulting NullPointerException is
            // caught like a parse failure, so the method returns null.
            date = PickerController.dateFormat.parse(controller.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public void setDate(Calendar calendar) {
        // Dereferences params, so setParams must already have been called. A null calendar makes
        // applyCalendar use the current time.
        params.date = calendar;
        applyCalendar();
    }
}

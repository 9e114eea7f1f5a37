package com.tencent.common.ui.timepicker.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.common.ui.WheelView.adapter.WheelAdapter;
import com.tencent.common.ui.WheelView.view.WheelView;
import com.tencent.common.ui.timepicker.listener.OnPickedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Drives the year/month/day/hour/minute/second wheels of a time picker. The wheels are built in a
 * row inside the given view (replacing a row an earlier controller built there); the month and
 * day ranges follow the chosen year and month within the start/end limits. Months are 1-12 in the
 * limits and 0-11 in setTime, as in Calendar.
 */
public class PickerController {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static final Object ROW_TAG = "PickerController.row";

    private final WheelView[] wheels = new WheelView[6];
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;

    private int startYear = 1900;
    private int startMonth = 1;
    private int endYear = 2100;
    private int endMonth = 12;

    private OnPickedListener selectChangeCallback;

    /** Integers from min to max. */
    private static final class NumericAdapter implements WheelAdapter<Integer> {
        final int min;
        final int max;

        NumericAdapter(int min, int max) {
            this.min = min;
            this.max = Math.max(min, max);
        }

        @Override
        public Integer getItem(int position) {
            return min + position;
        }

        @Override
        public int getItemCount() {
            return max - min + 1;
        }

        int indexOf(int value) {
            return Math.max(0, Math.min(getItemCount() - 1, value - min));
        }
    }

    public PickerController(View view, boolean[] shownColumns, int gravity, int textSize) {
        ViewGroup parent = (ViewGroup) view;
        if (parent.getChildCount() == 1 && parent.getChildAt(0) instanceof ViewGroup
                && parent.getChildAt(0).getTag() != ROW_TAG) {
            parent = (ViewGroup) parent.getChildAt(0);
        }
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            if (parent.getChildAt(i).getTag() == ROW_TAG) {
                parent.removeViewAt(i);
            }
        }
        LinearLayout row = new LinearLayout(view.getContext());
        row.setTag(ROW_TAG);
        row.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(view.getContext());
            wheel.setGravity(gravity);
            wheel.setTextSize(textSize);
            boolean shown = shownColumns != null && i < shownColumns.length && shownColumns[i];
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, i == YEAR ? 1.2f : 1f));
            wheels[i] = wheel;
        }
        wheels[YEAR].setOnItemSelectedListener(index -> {
            updateMonths();
            updateDays();
            notifyPicked();
        });
        wheels[MONTH].setOnItemSelectedListener(index -> {
            updateDays();
            notifyPicked();
        });
        for (int i = DAY; i < wheels.length; i++) {
            wheels[i].setOnItemSelectedListener(index -> notifyPicked());
        }
        wheels[HOUR].setAdapter(new NumericAdapter(0, 23));
        wheels[MINUTE].setAdapter(new NumericAdapter(0, 59));
        wheels[SECOND].setAdapter(new NumericAdapter(0, 59));
    }

    private void notifyPicked() {
        if (selectChangeCallback != null) {
            selectChangeCallback.onPicked();
        }
    }

    private int value(int column) {
        WheelView wheel = wheels[column];
        NumericAdapter adapter = (NumericAdapter) wheel.getAdapter();
        return adapter == null ? 0 : adapter.getItem(wheel.getCurrentItem());
    }

    private void setRange(int column, int min, int max, int value) {
        NumericAdapter adapter = new NumericAdapter(min, max);
        wheels[column].setAdapter(adapter);
        wheels[column].setCurrentItem(adapter.indexOf(value));
    }

    private void updateMonths() {
        int year = value(YEAR);
        int month = value(MONTH);
        int min = year == startYear ? startMonth : 1;
        int max = year == endYear ? endMonth : 12;
        setRange(MONTH, min, max, Math.max(min, Math.min(max, month)));
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, value(YEAR));
        c.set(Calendar.MONTH, value(MONTH) - 1);
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = value(DAY);
        setRange(DAY, 1, maxDay, Math.max(1, Math.min(maxDay, day)));
    }

    /** month is 0-11, as in Calendar. */
    public void setTime(int year, int month, int day, int hour, int minute, int second) {
        int y = Math.max(startYear, Math.min(endYear, year));
        setRange(YEAR, startYear, endYear, y);
        int minMonth = y == startYear ? startMonth : 1;
        int maxMonth = y == endYear ? endMonth : 12;
        setRange(MONTH, minMonth, maxMonth, Math.max(minMonth, Math.min(maxMonth, month + 1)));
        setRange(DAY, 1, 31, day);
        updateDays();
        wheels[HOUR].setCurrentItem(hour);
        wheels[MINUTE].setCurrentItem(minute);
        wheels[SECOND].setCurrentItem(second);
    }

    /** The picked time as "yyyy-MM-dd HH:mm:ss" (see dateFormat). */
    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", value(YEAR), value(MONTH),
                Math.max(1, value(DAY)), value(HOUR), value(MINUTE), value(SECOND));
    }

    public void setSelectChangeCallback(OnPickedListener callback) {
        this.selectChangeCallback = callback;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public void setLabels(String year, String month, String day, String hour, String minute, String second) {
        String[] labels = {year, month, day, hour, minute, second};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setLabel(labels[i]);
        }
    }

    public void setItemsVisible(int count) {
        for (WheelView wheel : wheels) {
            wheel.setItemsVisibleCount(count);
        }
    }

    public void setAlphaGradient(boolean alphaGradient) {
        for (WheelView wheel : wheels) {
            wheel.setAlphaGradient(alphaGradient);
        }
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setDividerColor(int color) {
        for (WheelView wheel : wheels) {
            wheel.setDividerColor(color);
        }
    }

    public void setDividerType(WheelView.DividerType type) {
        for (WheelView wheel : wheels) {
            wheel.setDividerType(type);
        }
    }

    public void setTextColorOut(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorOut(color);
        }
    }

    public void setTextColorCenter(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorCenter(color);
        }
    }

    public void setCenterLabel(boolean centerLabel) {
        for (WheelView wheel : wheels) {
            wheel.isCenterLabel(centerLabel);
        }
    }

    public void setLineSpacingMultiplier(float multiplier) {
        for (WheelView wheel : wheels) {
            wheel.setLineSpacingMultiplier(multiplier);
        }
    }
}

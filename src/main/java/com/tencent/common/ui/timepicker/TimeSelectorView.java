/*
 * Wraps a TimePickerView in a dialog body with a title and left and right top buttons.
 * Construction inflates the layout, finds the views and sets up the picker with default
 * PickerParams seeded at the current time, so it is usable at once. Callers wire the buttons, can
 * move the selection with setCalendar, resize through setPickerSize, and read the result with
 * getDate.
 */
package com.tencent.common.ui.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.common.ui.timepicker.params.PickerParams;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * @Description 年月日时分选择器弹框View
 */
public class TimeSelectorView extends FrameLayout {

    private View rootView = null;
    private TextView leftTopBtn = null;
    private TextView rightTopBtn = null;
    private TextView titleView = null;
    private TimePickerView pickerView = null;

    public TimeSelectorView(Context context) {
        super(context);
        initView(context);
    }

    public TimeSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeSelectorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initPicker() {
        PickerParams params = new PickerParams();
        // setParams has to come before setDate, which writes into the params it stores.
        pickerView.setParams(params);

        pickerView.setDate(null);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_common_time_selector, this, true);
        rootView = findViewById(R.id.root);
        leftTopBtn = findViewById(R.id.left_top_btn);
        rightTopBtn = findViewById(R.id.right_top_btn);
        titleView = findViewById(R.id.top_title);
        pickerView = findViewById(R.id.timepickerview);

        initPicker();
    }

    public void setPickerSize(int rowCount, int bottomMarginDp) {
        int titleHeightDp = 48;
        // With 4 rows and no margin, the root gets 48*4 + 48 = 240 dp and the picker 192 dp. Each
        // is converted to pixels by DeviceUtils.dp2px.
        int rootHeightDp = 48 * rowCount + titleHeightDp + bottomMarginDp;
        rootView.getLayoutParams().height = DeviceUtils.dp2px(getContext(), rootHeightDp);

        int pickerHeightDp = 48 * rowCount;
        pickerView.getLayoutParams().height = DeviceUtils.dp2px(getContext(), pickerHeightDp);

        // The cast only succeeds when the picker's parent is a ConstraintLayout. It adjusts the
        // same params object whose height was set above.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pickerView.getLayoutParams();
        layoutParams.bottomMargin = DeviceUtils.dp2px(getContext(), bottomMarginDp);
    }

    public Date getDate(){
        return pickerView.getSelectTime();
    }

    public void setCalendar(Calendar calendar) {
        // A null calendar resets the selection to the current time, as in the constructor.
        pickerView.setDate(calendar);
    }

    public void setCenterTitle(String title) {
        if(titleView != null){
            titleView.setText(title);
        }
    }

    public void setLeftTopBtnOnClickListener(OnClickListener onClickListener) {
        // These setters ignore the call when the view is missing from the inflated layout.
        if(leftTopBtn == null){
            return;
        }
        leftTopBtn.setOnClickListener(onClickListener);
    }

    public void setLeftTopText(String text){
        if(leftTopBtn != null){
            leftTopBtn.setText(text);
        }
    }

    public void setRightTopBtnOnClickListener(OnClickListener onClickListener) {
        if(rightTopBtn == null){
            return;
        }
        rightTopBtn.setOnClickListener(onClickListener);
    }

    public void setRightTopText(String text){
        if(rightTopBtn != null){
            rightTopBtn.setText(text);
        }
    }
}

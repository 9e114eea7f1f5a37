/*
 * Wraps a TimeSelectorView in a bottom dialog for picking a Date. The view is built once in the
 * constructor and can be preset through setCalendar or setDate. Each show() opens a new bottom
 * dialog via DialogUtil and rebinds the top buttons: the left one closes it, and the right one
 * passes getDate() to the listener before closing.
 */
package com.tencent.common.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.common.ui.timepicker.TimeSelectorView;
import com.tencent.gamehelper.utils.DialogUtil;

import java.util.Calendar;
import java.util.Date;

public class TimeSelectorDialog {

    private TimeSelectorView timeView;
    private OnTimeSelectListener listener;
    private Context context;
    private String title;

    /**
     * Without a title, the view gets the fallback heading from createView.
     */
    public TimeSelectorDialog(Context context) {
        this.context = context;
        initView(context);
    }

    public TimeSelectorDialog(Context context, String title) {
        this.context = context;
        this.title = title;
        initView(context);
    }

    private void initView(Context context) {
        timeView = createView(context);
        timeView.setPickerSize(5, 10);
    }

    private TimeSelectorView createView(final Context context){
        TimeSelectorView view= new TimeSelectorView(context);
        if (!TextUtils.isEmpty(title)) {
            view.setCenterTitle(title);
        } else {
            view.setCenterTitle("截止日期");
        }
        view.setLeftTopText("取消");
        view.setRightTopText("确定");
        return view;
    }

    public TimeSelectorDialog setListener(OnTimeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Hands the calendar to the view that the constructor already built, so this may be called
     * right after construction.
     */
    public void setCalendar(Calendar calendar) {
        timeView.setCalendar(calendar);
    }

    /**
     * Converts through a fresh Calendar in the default time zone; a null date throws in
     * Calendar.setTime.
     */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setCalendar(calendar);
    }

    public void show() {
        final BottomDialog dialog = DialogUtil.showBottomPopupWindow(context, timeView);
        timeView.setLeftTopBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmissDialog(true);
            }
        });
        timeView.setRightTopBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at confirm time, so it reflects the current picker position.
                Date date = timeView.getDate();
                if (listener != null) {
                    listener.onTimeSelect(date);
                }
                dialog.dissmissDialog(true);
            }
        });


    }

    public interface OnTimeSelectListener {
        public void onTimeSelect(Date date);
    }


}

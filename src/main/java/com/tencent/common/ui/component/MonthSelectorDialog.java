/*
 * Wraps a MonthSelectorView in a bottom dialog for picking a Date. The constructor builds and
 * configures the view once. Each show() opens a new bottom dialog through DialogUtil and rebinds
 * the view's top buttons to that dialog: the left one closes it, and the right one passes
 * getDate() to the listener before closing.
 */
package com.tencent.common.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.common.ui.timepicker.MonthSelectorView;
import com.tencent.gamehelper.utils.DialogUtil;

import java.util.Date;

public class MonthSelectorDialog {

    private MonthSelectorView monthView;
    private OnDateSelectListener listener;
    private Context context;
    private String title;

    public MonthSelectorDialog(Context context, String title) {
        this.context = context;
        this.title = title;
        initView(context);
    }

    private void initView(Context context) {
        monthView = createView(context);
        monthView.setPickerSize(5, 10);
    }

    private MonthSelectorView createView(final Context context){
        MonthSelectorView view= new MonthSelectorView(context);
        // A null or empty title falls back to the built-in default heading.
        if (!TextUtils.isEmpty(title)) {
            view.setCenterTitle(title);
        } else {
            view.setCenterTitle("截止日期");
        }
        view.setLeftTopText("取消");
        view.setRightTopText("确定");
        return view;
    }

    /**
     * Returns this for chaining. The listener is read at click time, so it can also be set after
     * show.
     */
    public MonthSelectorDialog setListener(OnDateSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final BottomDialog dialog = DialogUtil.showBottomPopupWindow(context, monthView);
        monthView.setLeftTopBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmissDialog(true);
            }
        });
        monthView.setRightTopBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is read when confirm is tapped, so it reflects the picker's position at
                // that moment.
                Date date = monthView.getDate();
                if (listener != null) {
                    listener.onTimeSelect(date);
                }
                dialog.dissmissDialog(true);
            }
        });


    }

    public interface OnDateSelectListener {
        public void onTimeSelect(Date date);
    }


}

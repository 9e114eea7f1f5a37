/*
 * Shows when the user last entered, reading the message text as epoch milliseconds. The format
 * depends on calendar distance from now: the full date for an earlier year, month-day-time for an
 * earlier day this year, otherwise hours and minutes. Empty text clears the view.
 */
package com.tencent.g4p.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.gamehelper.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LastEnterTimeView extends ChatItemViewV2 {

    private TextView timeView;

    /**
     * Formats use the default locale and time zone. Each view holds its own instances.
     */
    private SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");

    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd HH:mm");

    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public LastEnterTimeView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        timeView = findViewById(R.id.time);
    }

    @Override
    protected void bindData() {
        if (msgWrapper == null || msgWrapper.msgInfo == null) return;
        MsgInfoV2 msgInfo = msgWrapper.msgInfo;

        String time = msgInfo.text;
        if (TextUtils.isEmpty(time)) {
            timeView.setText("");
            return;
        }

        // Non-numeric text throws inside this try. The exception is printed and the view keeps its
        // previous text.
        try {
            long value = Long.valueOf(time);
            Date date = new Date(value);

            Calendar nowCal = Calendar.getInstance();
            Calendar timeCal = Calendar.getInstance();
            timeCal.setTime(date);
            int yearDiff = nowCal.get(Calendar.YEAR) - timeCal.get(Calendar.YEAR);
            // Compares calendar years only. A time on 31 December viewed on 1 January gives a
            // difference of 1, so the full date is shown.
            if (yearDiff >= 1) {
                timeView.setText(yearFormat.format(date));
                return;
            }
            // Compares day-of-year within the same year. Yesterday 23:59 viewed today at 00:01
            // gives 1 and shows "MM-dd HH:mm". Future times give negative values and fall through
            // to "HH:mm".
            int dayDiff = nowCal.get(Calendar.DAY_OF_YEAR) - timeCal.get(Calendar.DAY_OF_YEAR);
            if (dayDiff >= 1) {
                timeView.setText(monthDayFormat.format(date));
                return;
            }

            timeView.setText(hourMinuteFormat.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected int getLayout() {
        return R.layout.chat_last_insert_time_view;
    }
}

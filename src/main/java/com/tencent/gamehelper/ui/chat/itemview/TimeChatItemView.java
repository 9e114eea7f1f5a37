/*
 * Shows the timestamp row between chat messages. updateViewData reads mChatItem.time, asks
 * DateUtil for a relative label, and then refines that label into the final text. In official
 * chats the label also loses its vertical margins.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeChatItemView extends ChatItemView
{
    public TextView mTimestamp;

    public TimeChatItemView(Context context)
    {
        super(context);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.chat_time_view;
    }

    @Override
    protected void initView()
    {
        mTimestamp = (TextView) findViewById(R.id.chat_session_item_time);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void updateViewData()
    {
        if (ChatUtil.isOfficialChat(mChatItem.mMsg)) {
            // The cast assumes the TextView sits in a RelativeLayout; layout params of any other
            // type would throw ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTimestamp.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                mTimestamp.setLayoutParams(layoutParams);
            }
        }

        // The time field holds seconds, while Date and DateUtil take milliseconds, hence the
        // factor of 1000.
        Date date = new Date(mChatItem.time * 1000L);
        SimpleDateFormat year = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String time = DateUtil.getPassedTimeInfo(mChatItem.time * 1000L, year);
        // A label that contains the year character is shown unchanged, and every other label is
        // rebuilt. For a message at 14:05, "昨天" becomes "昨天\t14:05" and "大前天" becomes month-day
        // plus 14:05. Any other label collapses to just "14:05".
        if (!time.contains("年")) {
            if ("昨天".equals(time)) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                time = "昨天\t" + format.format(date);
            } else if ("前天".equals(time)) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                time = "前天\t" + format.format(date);
            } else if ("大前天".equals(time)) {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                time = format.format(date);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                time = format.format(date);
            }
        }
        mTimestamp.setText(time);
    }
}

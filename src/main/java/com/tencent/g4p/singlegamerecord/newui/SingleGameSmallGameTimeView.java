/*
 * Shows a single time label, either from ready-made text passed through as is, or from a timestamp
 * formatted as hours, minutes and seconds. initViews inflates the layout and caches the label, and
 * both setters do nothing if the label is missing.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.battlerecord.R;

import java.text.ParseException;

public class SingleGameSmallGameTimeView extends FrameLayout
{
    private TextView timeText = null;

    public SingleGameSmallGameTimeView(@NonNull Context context)
    {
        super(context);
        initViews();
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_time, this, true);
        timeText = findViewById(R.id.time_text);
    }

    public void setTime(String timeInfo)
    {
        if(timeText == null)
        {
            return;
        }
        timeText.setText(timeInfo);
    }

    public void setTime(long timestamp)
    {
        if(timeText == null)
        {
            return;
        }

        try {
            // Uses the 24-hour HH:mm:ss pattern through TimeUtil.
            String timeInfo =  TimeUtil.format(timestamp, "HH:mm:ss");
            timeText.setText(timeInfo);
        } catch (ParseException e) {
            // On a ParseException the stack trace is printed and the label keeps its previous
            // text.
            e.printStackTrace();
        }
    }

    public SingleGameSmallGameTimeView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public SingleGameSmallGameTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}

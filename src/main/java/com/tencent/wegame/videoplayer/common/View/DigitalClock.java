/*
 * Text view clock that shows the time as hour and minute and updates itself through a self-posting
 * tick. Attaching to a window creates a new Handler and ticker and runs the first tick at once.
 * Each tick sets the text and schedules the next one at the following whole second of uptime.
 * Detaching sets a flag that makes the next tick return without rescheduling.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class DigitalClock extends TextView {
    private Handler handler;
    private Runnable ticker;
    private boolean detached = false;

    String format;

    Calendar calendar;

    public DigitalClock(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if (calendar == null) {
            calendar = Calendar.getInstance();

        }
        format = "kk:mm";

    }

    @Override
    protected void onAttachedToWindow() {
        // Cleared before the ticker starts, so a view that is reattached after detaching resumes
        // ticking.
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        ticker = new Runnable() {
            public void run() {
                // The pending post is not removed on detach, so this check is what ends the chain.
                if (detached) {
                    return;
                }
                calendar.setTimeInMillis(System.currentTimeMillis());
                try {
                    setText(DateFormat.format(format, calendar));
                } catch (Exception ex) {
                   
                }

                invalidate();

                // 对齐到下一个整秒
                long now = SystemClock.uptimeMillis();
                // Rounds up to the next whole second of uptime; for example, now 12345 gives
                // 13000, and an exact 13000 gives 14000.
                long next = now + (1000 - now % 1000);
                handler.postAtTime(ticker, next);
            }
        };
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);


    }

}

/*
 * A small floating window that shows the wall-clock time as HH:mm:ss and refreshes it every second
 * on the main looper. createLayoutParams loads the saved position from SharedPreferences. onStart
 * records the start time and begins the tick loop. onStop cancels the loop, saves the position and
 * reports how long the window ran. onStop uses prefs, so createLayoutParams must have run first.
 */
package com.tencent.raftkit.clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.FloatingWindow;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.common.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClockFloatView extends FloatingWindow {
    @VisibleForTesting
    final Handler handler = new Handler(Looper.getMainLooper());
    @VisibleForTesting
    TextView timeView;
    private SharedPreferences prefs;
    private long startTime;
    /**
     * Locale.ENGLISH keeps the digits in plain ASCII whatever the device locale is.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

    private void updateTime() {
        // Each tick formats a fresh Date, so errors in the delay never build up in the shown time;
        // the display can lag by at most one delay.
        timeView.setText(timeFormat.format(new Date()));
        // The method reschedules itself, which makes a loop that runs until onStop removes all
        // callbacks.
        handler.postDelayed(this::updateTime, 1000);
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams(Context context) {
        // The prefs are loaded lazily here and reused by onStop.
        if (prefs == null) {
            prefs = context.getSharedPreferences("raftkit_float", Context.MODE_PRIVATE);
        }
        WindowManager.LayoutParams params = super.createLayoutParams(context);
        // The saved position wins; the first time, the window sits 20dp from the edges.
        params.x = prefs.getInt("clock_x", ScreenUtils.dpToPx(20.0F));
        params.y = prefs.getInt("clock_y", ScreenUtils.dpToPx(20.0F));
        params.width = ScreenUtils.dpToPx(65.0F);
        params.height = ScreenUtils.dpToPx(20.0F);
        return params;
    }

    @NonNull
    @Override
    protected View createView(Context context) {
        // The cast requires the root of the layout to be a TextView.
        timeView = (TextView) LayoutInflater.from(context).inflate(R.layout.raftkit_clock_component, null);
        return timeView;
    }

    @Override
    protected void onDestroyView() {
        timeView = null;
    }

    @Override
    protected void onStart() {
        // elapsedRealtime is not affected by wall-clock changes, so the reported duration stays
        // valid if the time is changed.
        startTime = SystemClock.elapsedRealtime();
        updateTime();
    }

    @Override
    protected void onStop() {
        // Passing null removes every pending tick, which stops the updateTime loop.
        handler.removeCallbacksAndMessages(null);
        WindowManager.LayoutParams layoutParams2 = getLayoutParams2();
        prefs.edit().putInt("clock_x", layoutParams2.x)
                .putInt("clock_y", layoutParams2.y)
                .apply();
        // The value is the number of milliseconds since onStart.
        ReportUtils.reportPluginRunningTime("RFKT_CLOCK", SystemClock.elapsedRealtime() - startTime);
    }
}

/*
 * Draws a thin progress track with a running-man icon and a time label that ride at the end of the
 * filled part. `initViews` builds everything in code with sizes based on a 1dp unit. `setTime`
 * stores the label and percent, and `onLayout` records the measured width. Both call `refreshBar`,
 * which clamps the percent, sizes the bar and shifts the label-and-icon group by a left margin.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

public class SingleGamePlayerGameTimeView extends FrameLayout {
    private View progressBar = null;
    private TextView timeText = null;
    private ImageView runnerIcon = null;
    private LinearLayout runnerContainer = null;

    /**
     * Stays 0 until the first `onLayout`. Until then the bar is always drawn at its 30dp minimum
     * width.
     */
    private int trackWidth = 0;
    /**
     * Stored as given. Values outside 0–100 are clamped only when drawn.
     */
    private int percent = 0;
    private String timeLabel = "";

    public SingleGamePlayerGameTimeView(@NonNull Context context) {
        super(context);

        initViews();
    }

    public SingleGamePlayerGameTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public SingleGamePlayerGameTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // One dp is the base unit: track and bar thickness are 1 unit, the label is 8 units tall,
        // the icon is 10×12 units.
        int lineHeight = DeviceUtils.dp2px(getContext(), 1);
        DeviceUtils.dp2px(getContext(), 30);

        // A full-width black line at 30% alpha on the bottom edge forms the empty track.
        View trackLine = new View(getContext());
        trackLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Black));
        trackLine.setAlpha(0.3f);
        LayoutParams lp0 = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
        lp0.gravity = Gravity.BOTTOM;
        addView(trackLine, lp0);

        // The filled bar starts at width 0 on the same bottom edge. `refreshBar` sets its width.
        progressBar = new View(getContext());
        progressBar.setBackgroundColor(Color.parseColor("#3a4250"));
        LayoutParams lp1 = new LayoutParams(0, lineHeight);
        lp1.gravity = Gravity.BOTTOM;
        addView(progressBar, lp1);

        // Label and icon sit side by side in one bottom-aligned row, moved together by a single
        // left margin.
        runnerContainer = new LinearLayout(getContext());
        runnerContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp4.gravity = Gravity.BOTTOM;
        addView(runnerContainer, lp4);

        timeText = new TextView(getContext());
        timeText.setTextColor(Color.parseColor("#3a4250"));
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        timeText.setIncludeFontPadding(false);
        timeText.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, lineHeight * 8);
        lp2.gravity = Gravity.BOTTOM;
        // The 1-unit bottom margin keeps the label text just above the 1dp track.
        lp2.bottomMargin = lineHeight;
        runnerContainer.addView(timeText, lp2);

        runnerIcon = new ImageView(getContext());
        // The icon is tinted with the same color as the bar and label.
        runnerIcon.setColorFilter(Color.parseColor("#3a4250"), PorterDuff.Mode.SRC_IN);
        runnerIcon.setImageResource(R.drawable.running_man);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(lineHeight * 10, lineHeight * 12);
        lp3.gravity = Gravity.CENTER_VERTICAL;
        runnerContainer.addView(runnerIcon, lp3);
    }

    private void refreshBar() {
        if (progressBar == null || runnerContainer == null || timeText == null) {
            return;
        }

        // 30dp is both the minimum bar width and the distance the label-and-icon group is pulled
        // back from the bar's end.
        int lineWidth = DeviceUtils.dp2px(getContext(), 30);

        // Clamps to 0–100, so -5 draws as 0 and 130 as 100.
        int pct = Math.max(percent, 0);
        pct = Math.min(pct, 100);

        // With trackWidth 300px, percent 50 and a 90px minimum (30dp at 3x density), the width is
        // 150px. At percent 10 it would be 30px, raised to 90px.
        int rectWidth = (int) (trackWidth * pct * 1.f / 100);
        rectWidth = Math.max(rectWidth, lineWidth);

        String timeStr = timeLabel;

        timeText.setText(timeStr);

        LayoutParams lp1 = (LayoutParams) progressBar.getLayoutParams();
        lp1.width = rectWidth;
        progressBar.setLayoutParams(lp1);

        LayoutParams lp4 = (LayoutParams) runnerContainer.getLayoutParams();
        // The group's left edge sits 30dp behind the bar's end: 150px gives a margin of 60px, and
        // the 90px minimum gives 0.
        lp4.leftMargin = rectWidth - lineWidth;
        runnerContainer.setLayoutParams(lp4);
    }

    /**
     * 设置时间百分比
     * @param time 时间标签字串
     * @param percent 时间百分比
     */
    public void setTime(String time, int percent) {
        // The label and percent are kept in fields so a later layout pass can redraw them with the
        // real width.
        this.timeLabel = time;
        this.percent = percent;
        refreshBar();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The width captured here is the track width used for the percent math. Redrawing here
        // updates a bar set before the view was laid out.
        trackWidth = right - left;
        refreshBar();
    }
}

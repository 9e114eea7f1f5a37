/*
 * Countdown banner that fulfils the auto-enter controller's view contract through show, hide and
 * setCountdownSeconds. It inflates its own layout on construction and starts as GONE, so nothing
 * shows until show is called. The close control does nothing until a caller supplies its click
 * handling through setOnCloseClickListener.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.contest.data.ContestAutoEnterController;

public class ContestAutoEnterCountdownView extends LinearLayout implements ContestAutoEnterController.ContestAutoEnterCountdownView {

    private TextView mCountDownContent;
    private TextView mCountDownClose;

    public ContestAutoEnterCountdownView(Context context) {
        // The shorter constructors chain to the three-argument one, so init runs exactly once on
        // every construction path.
        this(context, null);
    }

    public ContestAutoEnterCountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContestAutoEnterCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view makes the inflated children part of it, which lets findViewById
        // below locate the two text views.
        LayoutInflater.from(context).inflate(R.layout.view_contest_auto_enter, this, true);
        mCountDownContent = (TextView) findViewById(R.id.count_down_content);
        mCountDownClose = (TextView) findViewById(R.id.count_down_close);
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setCountdownSeconds(int seconds) {
        // Negative input is clamped to zero, e.g. -3 is shown as 0 seconds.
        seconds = Math.max(seconds, 0);
        mCountDownContent.setText(seconds + "秒后自动进入");
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        // Guards against the close view being absent from the inflated layout, in which case the
        // listener is silently dropped.
        if (mCountDownClose != null) {
            mCountDownClose.setOnClickListener(listener);
        }
    }
}

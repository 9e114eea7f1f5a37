/*
 * Frame that inflates the speed-up notice layout and exposes setTip to change its text.
 */
package com.tencent.gamehelper.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class PlayerSpeedUpNoticeView extends FrameLayout {
    private TextView mSpeedUpTipView = null;

    /**
     * Each constructor calls this, so the tip view is looked up right after construction; setTip
     * does nothing if the layout has no speed_up_tip view.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_player_speed_up_notice, this, true);
        mSpeedUpTipView = (TextView) findViewById(R.id.speed_up_tip);
    }

    public PlayerSpeedUpNoticeView(Context context) {
        super(context);
        init();
    }

    public void setTip(String tip) {
        if (mSpeedUpTipView == null) {
            return;
        }
        mSpeedUpTipView.setText(tip);
    }

    public PlayerSpeedUpNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerSpeedUpNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}

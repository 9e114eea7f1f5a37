/*
 * Draws a horizontal damage bar with a label, a coloured bar and a percent text, sized from the
 * view's own width. setShowPersent stores the percent, and onLayout replays it once the width is
 * known. A value set before the first layout, while the width is still 0, is therefore resized
 * when layout happens.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.battlerecord.R;

public class SingleGameDamageBarView extends LinearLayout {
    private TextView tipView = null;
    private View barView = null;
    private TextView valueText = null;

    /**
     * Fraction of the view width used as the base length of the bar.
     */
    private float barRatio = 0.4F;
    private int viewWidth = 0;
    private float percent = 0.0F;

    public SingleGameDamageBarView(Context context) {
        super(context);

        initViews();
    }

    public SingleGameDamageBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public SingleGameDamageBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.view_player_damage_bar, this, true);
        tipView = findViewById(R.id.tip_view);
        barView = findViewById(R.id.bar_view);
        valueText = findViewById(R.id.bar_value_view);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "AgencyFB-Bold_pg.ttf");
        tipView.setTypeface(typeface);
        valueText.setTypeface(typeface);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        viewWidth = r - l;
        setShowPersent(percent);
    }

    public void setTipText(String tipText) {
        if (tipView == null) {
            return;
        }

        tipView.setText(tipText);
    }

    public void setShowPersent(float percent) {
        if (barView == null || valueText == null) {
            return;
        }

        // The raw value is stored before clamping, so a later layout replays the caller's value
        // and clamps it again.
        this.percent = percent;

        if (percent > 100) {
            percent = 100;
        }

        // For a 500 px view and percent 50, this gives (500 × 0.4) × 51 / 100 = 102 px; percent 0
        // still gives 2 px.
        int mainBarWidth = (int) ((viewWidth * barRatio) * (1 + percent) / 100);
        LayoutParams params = (LayoutParams) barView.getLayoutParams();
        params.width = mainBarWidth;
        barView.setLayoutParams(params);

        // One decimal place, so 12.34 shows as "12.3%".
        valueText.setText(String.format("%.1f%%", percent));

        // Exactly 0 is grey, up to 15 is pale gold, up to 40 is gold and up to 100 is orange. A
        // negative value matches no band and keeps color 0.
        int color = 0;
        if (percent == 0) {
            color = RecordDetailModel.COLOR_GREY;
        } else if (percent > 0 && percent <= 15.0) {
            color = RecordDetailModel.COLOR_PALE_GOLD;
        } else if (percent > 15.0 && percent <= 40.0) {
            color = RecordDetailModel.COLOR_GOLD;
        } else if (percent > 40 && percent <= 100.0) {
            color = RecordDetailModel.COLOR_ORANGE;
        }

        barView.setBackgroundColor(color);
        valueText.setTextColor(color);
    }
}

package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.ui.chat.FanRankingFragment;

import java.util.List;

/**
 * Tab row of the fan ranking page: one title per RankTab; tapping a title shows its page, and
 * selectTab marks the current one (bold, dark) and the others (regular, grey).
 */
public class FanRankIndicator extends LinearLayout {

    private static final int COLOR_SELECTED = 0xD9000000;
    private static final int COLOR_NORMAL = 0x73000000;

    public FanRankIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FanRankIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void bindTabs(List<FanRankingFragment.RankTab> tabs, final ViewPager viewPager) {
        removeAllViews();
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).title);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(COLOR_NORMAL);
            final int index = i;
            title.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
                selectTab(index);
            });
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    public void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                TextView title = (TextView) getChildAt(i);
                boolean selected = i == index;
                title.setSelected(selected);
                title.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
                title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }
}

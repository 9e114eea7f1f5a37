/*
 * Uses the same edge rule as the outer league pager, but applies it to any nested ViewPager, so
 * drags stay inside the child pager until it reaches its first or last page.
 */
package com.tencent.gamehelper.ui.league.leagueview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.view.ParentViewPager;

public class LeagueSubViewPager extends ParentViewPager{

    public LeagueSubViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // A disabled pager always claims the child can scroll, leaving the drag to the child.
        if(!scrollEnable){
            return true;
        }
        if (v != this && v instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) v;
            int nCurrentItem = viewPager.getCurrentItem();
            int count = viewPager.getAdapter().getCount();

            // Example: an inner pager on page 0 with a rightward drag (dx > 0) returns false, so
            // this pager takes the swipe.
            if ((nCurrentItem == 0 && dx > 0) || (nCurrentItem == count - 1 && dx < 0)) {
                return false;
            }
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}

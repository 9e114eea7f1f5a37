/*
 * An outer pager that hands horizontal drags to a nested LeagueSubViewPager until that inner pager
 * is on its first or last page.
 */
package com.tencent.gamehelper.ui.league.leagueview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.view.ParentViewPager;

public class LeagueParentViewPager extends ParentViewPager{

    public LeagueParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // With scrolling disabled it reports that the child can scroll, so this pager never takes
        // the drag itself.
        if(!scrollEnable){
            return true;
        }
        if (v != this && v instanceof LeagueSubViewPager) {
            ViewPager viewPager = (ViewPager) v;
            int nCurrentItem = viewPager.getCurrentItem();
            int count = viewPager.getAdapter().getCount();

            // A positive dx is a rightward drag toward the previous page. Example: with 3 pages
            // and the inner pager on page 2, a leftward drag (dx < 0) returns false, so the outer
            // pager moves instead.
            if ((nCurrentItem == 0 && dx > 0) || (nCurrentItem == count - 1 && dx < 0)) {
                return false;
            }
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}

/*
 * Pager adapter that reports Integer.MAX_VALUE items so paging can go on without end. Each
 * position maps onto the pages array by modulo, so with 3 pages position 7 shows pages[1].
 */
package com.tencent.gamehelper.personcenter.battle.pg.seasonoverview;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.utils.LogUtil;

public class SeasonOverviewPagerAdapter extends PagerAdapter {
    private View[] pages;

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(pages == null)
            return null;
        try{
            ((ViewPager)container).addView(pages[position % pages.length]);
        }catch (Exception e){
            LogUtil.log("zhangsan",position + "  " + e);
        }
        return pages[position % pages.length];
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(pages == null)
            return;
    }

}

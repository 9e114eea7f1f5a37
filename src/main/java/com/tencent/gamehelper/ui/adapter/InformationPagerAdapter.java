/*
 * Pages through a fixed list of views, using each view itself as the page object, so
 * isViewFromObject is a plain identity check. When there are exactly 3 pages, the page
 * instantiated most recently is kept attached on destroy and is moved to index 0 when it is
 * instantiated again.
 */
package com.tencent.gamehelper.ui.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class InformationPagerAdapter extends PagerAdapter {

    private List<View>           mViews;
    /**
     * -1 until the first instantiateItem, so no position matches it before then.
     */
    private int mInstantiatePosition=-1;
    public InformationPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With 3 pages the last instantiated position is left attached. Any other page, or any
        // page when the count is not 3, is removed.
        if(getCount() != 3 || mInstantiatePosition !=position) {
            container.removeView(mViews.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mInstantiatePosition = position;
        View view = mViews.get(position);
        // A view that already has a parent is only re-added, at index 0, when there are 3 pages;
        // otherwise it stays where it is.
        if(view.getParent()==null) {
            container.addView(view, 0);
        }else {
            if(getCount() == 3){
                container.removeView(view);
                container.addView(view, 0);
            }
        }
        return view;
    }

}

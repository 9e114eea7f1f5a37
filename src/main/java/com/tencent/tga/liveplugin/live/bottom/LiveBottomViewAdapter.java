/*
 * Serves a fixed list of prebuilt views to a ViewPager. The page at each index is the view at that
 * index, which is added to the pager container the first time it is requested and never removed.
 * The view itself serves as the page key.
 */
package com.tencent.tga.liveplugin.live.bottom;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LiveBottomViewAdapter<T extends View> extends PagerAdapter {

    private List<T> mListViews;

    public LiveBottomViewAdapter(List<T> mListViews){
        this.mListViews = mListViews;
    }

    /**
     * Leaves the page attached, so instantiateItem can later be asked again for a view that
     * already has a parent.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }




    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // only attach views that are not already attached
        if(mListViews.get(position).getParent()==null){
            container.addView(mListViews.get(position), 0);
        }
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return  mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

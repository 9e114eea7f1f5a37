package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equally wide tabs, one inflated from the tab layout per data item, kept in step with a
 * ViewPager. The TabSelectedListener styles each tab view whenever the selection changes.
 */
public class TabIndicator<T> extends LinearLayout {

    public interface TabSelectedListener {
        void onTabeViewSelected(View tabView, int index, Object tabInfo, boolean isSelected);
    }

    private final List<T> mData = new ArrayList<>();
    private final List<ViewPager.OnPageChangeListener> mPageListeners = new ArrayList<>();
    private int mTabLayoutId;
    private TabSelectedListener mTabSelectedListener;
    private ViewPager mViewPager;
    private int mSelected = -1;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            for (ViewPager.OnPageChangeListener l : mPageListeners) {
                l.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedTab(position);
            for (ViewPager.OnPageChangeListener l : mPageListeners) {
                l.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            for (ViewPager.OnPageChangeListener l : mPageListeners) {
                l.onPageScrollStateChanged(state);
            }
        }
    };

    public TabIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Layout inflated for each tab, and the listener that binds and styles it. */
    public void setTabLayout(int layoutId, TabSelectedListener listener) {
        mTabLayoutId = layoutId;
        mTabSelectedListener = listener;
        buildTabs();
    }

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        buildTabs();
    }

    /** Page changes of the bound ViewPager are passed on to this listener too. */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener != null && !mPageListeners.contains(listener)) {
            mPageListeners.add(listener);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageChangeListener);
            setSelectedTab(viewPager.getCurrentItem());
        }
    }

    public int getSelectedIndex() {
        return mSelected;
    }

    public void setSelectedTab(int index) {
        mSelected = index;
        for (int i = 0; i < getChildCount(); i++) {
            notifyTab(i);
        }
    }

    private void buildTabs() {
        removeAllViews();
        if (mTabLayoutId == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mData.size(); i++) {
            View tab = inflater.inflate(mTabLayoutId, this, false);
            final int index = i;
            tab.setOnClickListener(v -> {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                } else {
                    setSelectedTab(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (mSelected < 0 && !mData.isEmpty()) {
            mSelected = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            notifyTab(i);
        }
    }

    private void notifyTab(int index) {
        if (mTabSelectedListener != null && index < mData.size()) {
            mTabSelectedListener.onTabeViewSelected(getChildAt(index), index, mData.get(index), index == mSelected);
        }
    }
}

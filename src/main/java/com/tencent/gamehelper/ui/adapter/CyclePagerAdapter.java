/*
 * Wraps another PagerAdapter and reports a very large page count, so a ViewPager can keep
 * scrolling. Each virtual position maps back to a real one by position % count. Indicator code
 * calls getIndicatorPosition and getRealCount. In two-page mode with exactly four real pages,
 * these treat the pages as two pairs.
 */
package com.tencent.gamehelper.ui.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.ui.information.IndicatorInterface;

/**
 * <p>无限循环滚动的{@link PagerAdapter}</p>
 */
public class CyclePagerAdapter extends PagerAdapter implements IndicatorInterface {

    /**
     * Pager的最大数量 这个数字很大 基本意味着可以无限循环
     */
    public static final int MAX_COUNT = 1000000;

    private PagerAdapter mAdapter;

    private boolean mIsTwoPage = false;

    public CyclePagerAdapter(PagerAdapter adapter) {
        if (adapter == null){
            throw new IllegalArgumentException("adapter can not be null");
        }
        mAdapter = adapter;
    }

    /**
     * 设置是否成对显示
     */
    @Override
    public void setIsTwoPage(boolean isTwoPage) {
        mIsTwoPage = isTwoPage;
    }

    @Override
    public boolean isTwoPage() {
        return mIsTwoPage;
    }

    /**
     * 获取真实的位置
     */
    @Override
    public int getPosition(int position) {
        final int count = mAdapter.getCount();
        // With 3 real pages, position 7 maps to 1. An empty wrapped adapter maps every position to
        // 0.
        return count == 0 ? 0 : position % count;
    }

    /**
     * 获取指示器中的位置
     */
    @Override
    public int getIndicatorPosition(int position) {
        if (mIsTwoPage && mAdapter.getCount() == 4) {
            // With four pages shown in pairs, position 5 gives indicator 1 and position 6 gives 0.
            return position % 2;
        }
        return getPosition(position);
    }

    @Override
    public int getRealCount() {
        if (mIsTwoPage && mAdapter.getCount() == 4) {
            return 2;
        }
        return mAdapter.getCount();
    }

    @Override
    public int getCount() {
        // With 0 or 1 real page there is nothing to cycle, so the real count is reported.
        return mAdapter.getCount() <= 1 ? mAdapter.getCount() : MAX_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return mAdapter.isViewFromObject(view, o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Destroy uses the same position mapping as instantiate, so both calls reach the wrapped
        // adapter at the same real index.
        mAdapter.destroyItem(container, getPosition(position), object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return mAdapter.instantiateItem(container, getPosition(position));
    }

}

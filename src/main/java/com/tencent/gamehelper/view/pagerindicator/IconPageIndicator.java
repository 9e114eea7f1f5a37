package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.ui.information.IndicatorInterface;

/**
 * A row of icons, one per page, bound to a ViewPager. Icons come from the adapter
 * (IconPagerAdapter or PageIndicatorIconProvider) and are asked for again on every page change,
 * because adapters pick the selected icon from the pager's current item. Looping adapters that
 * implement IndicatorInterface give the number of icons (getRealCount) and map pages to icons
 * (getIndicatorPosition).
 */
public class IconPageIndicator extends HorizontalScrollView implements PageIndicator {
    private final LinearLayout mIconsLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedIndex;
    /**
     * Icon size in pixels; 0 or less keeps the drawable's own size.
     */
    private int mIconWidth;
    private int mIconHeight;
    private int mIconMargin;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mIconsLayout = new LinearLayout(context);
        mIconsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mIconsLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(mIconsLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setIconSize(int width, int height) {
        mIconWidth = width;
        mIconHeight = height;
        notifyDataSetChanged();
    }

    /**
     * Space in pixels on each side of every icon.
     */
    public void setIconMargin(int margin) {
        mIconMargin = margin;
        notifyDataSetChanged();
    }

    /**
     * Index of the highlighted icon, which for looping adapters is the real item index.
     */
    public int getCurrentPos() {
        return mSelectedIndex;
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        refreshIcons();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        mIconsLayout.removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        int count;
        if (adapter instanceof IndicatorInterface) {
            count = ((IndicatorInterface) adapter).getRealCount();
        } else if (adapter instanceof IconPagerAdapter) {
            count = ((IconPagerAdapter) adapter).getCount();
        } else {
            count = adapter.getCount();
        }
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    mIconWidth > 0 ? mIconWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                    mIconHeight > 0 ? mIconHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = mIconMargin;
            lp.rightMargin = mIconMargin;
            lp.gravity = Gravity.CENTER_VERTICAL;
            mIconsLayout.addView(view, lp);
        }
        refreshIcons();
        requestLayout();
    }

    private int getIconResId(PagerAdapter adapter, int index) {
        if (adapter instanceof IconPagerAdapter) {
            return ((IconPagerAdapter) adapter).getIconResId(index);
        }
        if (adapter instanceof PageIndicatorIconProvider) {
            return ((PageIndicatorIconProvider) adapter).getIconResId(index);
        }
        return 0;
    }

    private void refreshIcons() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        int current = mViewPager.getCurrentItem();
        if (adapter instanceof IndicatorInterface) {
            current = ((IndicatorInterface) adapter).getIndicatorPosition(current);
        }
        mSelectedIndex = current;
        int count = mIconsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView view = (ImageView) mIconsLayout.getChildAt(i);
            int resId = getIconResId(adapter, i);
            if (resId != 0) {
                view.setImageResource(resId);
            } else {
                view.setImageDrawable(null);
            }
            view.setSelected(i == current);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        refreshIcons();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}

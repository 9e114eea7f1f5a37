package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.core.R;

/**
 * Horizontally scrolling row of text tabs bound to a ViewPager. Titles come from
 * getPageTitle; the adapter may also implement IconPagerAdapter (left icon), RightIconAdapter
 * (right icon), IRightIconTip (red dot) and TabStyleAdapter (per-tab text colors). The selected
 * tab is drawn bold and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    private static final CharSequence EMPTY_TITLE = "";
    private static final int DEFAULT_SELECTED_COLOR = 0xD9000000;
    private static final int DEFAULT_NORMAL_COLOR = 0xA6000000;

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    private final IcsLinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private OnTabReselectedListener mTabReselectedListener;
    private int mSelectedTabIndex;
    private Runnable mTabSelector;

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mViewPager == null || !(view instanceof TabView)) {
                return;
            }
            int oldSelected = mViewPager.getCurrentItem();
            int newSelected = ((TabView) view).mIndex;
            mViewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(newSelected);
            }
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new IcsLinearLayout(context, R.style.CustomTabPagerIndicator);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    /**
     * Shows or hides the red dot of one tab; out-of-range positions are ignored. The dot is
     * rebuilt from IRightIconTip on the next notifyDataSetChanged.
     */
    public void setTipVisible(int position, boolean visible) {
        if (position < 0 || position >= mTabLayout.getChildCount()) {
            return;
        }
        ((TabView) mTabLayout.getChildAt(position)).mTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private class TabView extends FrameLayout {
        int mIndex;
        final TextView mText;
        final View mTip;

        TabView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            mText = new TextView(context);
            mText.setGravity(Gravity.CENTER);
            mText.setSingleLine();
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int padding = (int) (12 * density);
            mText.setPadding(padding, 0, padding, 0);
            addView(mText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

            mTip = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            mTip.setBackground(dot);
            int size = (int) (6 * density);
            LayoutParams tipParams = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
            tipParams.topMargin = (int) (8 * density);
            tipParams.rightMargin = (int) (6 * density);
            addView(mTip, tipParams);
            mTip.setVisibility(View.GONE);
        }
    }

    private void addTab(int index, CharSequence text, int leftIcon, int rightIcon, boolean tipVisible) {
        TabView tabView = new TabView(getContext());
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        tabView.mText.setText(text != null ? text : EMPTY_TITLE);
        tabView.mText.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, rightIcon, 0);
        tabView.mTip.setVisibility(tipVisible ? View.VISIBLE : View.GONE);
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
        // Binding hands the stored index to the pager; later rebuilds only redraw the tabs, since
        // a page listener registered before this one (InfoActivity) rebuilds them before
        // onPageSelected has stored the new page.
        setCurrentItem(mSelectedTabIndex);
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            int left = adapter instanceof IconPagerAdapter ? ((IconPagerAdapter) adapter).getIconResId(i) : 0;
            int right = adapter instanceof RightIconAdapter ? ((RightIconAdapter) adapter).getRightIconResId(i) : 0;
            boolean tip = adapter instanceof IRightIconTip && ((IRightIconTip) adapter).getRightTipVisible(i);
            addTab(i, adapter.getPageTitle(i), left, right, tip);
        }
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = Math.max(0, count - 1);
        }
        updateSelection(mSelectedTabIndex);
        requestLayout();
    }

    /**
     * Before a pager is bound only the index is kept; it is applied when the tabs are built.
     */
    @Override
    public void setCurrentItem(int item) {
        mSelectedTabIndex = item;
        if (mViewPager == null) {
            return;
        }
        mViewPager.setCurrentItem(item);
        updateSelection(item);
    }

    private void updateSelection(int item) {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        TabStyleAdapter styleAdapter = adapter instanceof TabStyleAdapter ? (TabStyleAdapter) adapter : null;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            TabView child = (TabView) mTabLayout.getChildAt(i);
            boolean isSelected = i == item;
            child.setSelected(isSelected);
            int color;
            if (styleAdapter != null) {
                color = isSelected ? styleAdapter.getHightLightTextColor(i) : styleAdapter.getNormalTextColor(i);
            } else {
                color = isSelected ? DEFAULT_SELECTED_COLOR : DEFAULT_NORMAL_COLOR;
            }
            child.mText.setTextColor(color);
            child.mText.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (isSelected) {
                animateToTab(i);
            }
        }
    }

    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedTabIndex = position;
        updateSelection(position);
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

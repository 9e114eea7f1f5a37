/*
 * A horizontally scrolling tab strip bound to a ViewPager. notifyDataSetChanged rebuilds one
 * TabView per adapter page, taking the title, optional left and right icons and a red-dot tip from
 * whichever extra adapter interfaces the adapter implements. A tab click moves the pager, and the
 * pager's page-selected callback returns through setCurrentItem. That method swaps the normal and
 * selected text sizes, marks the selected child and posts a scroll toward that tab.
 * mSelectedTabIndex is the state these paths share, and setViewPager must be called before
 * setCurrentItem or it throws. Pager events are forwarded to a separate listener set with
 * setOnPageChangeListener.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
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

import com.tencent.base.ui.IcsLinearLayout;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.view.pagerindicator.IRightIconTip;
import com.tencent.gamehelper.view.pagerindicator.IconPagerAdapter;
import com.tencent.gamehelper.view.pagerindicator.PageIndicator;
import com.tencent.gamehelper.view.pagerindicator.RightIconAdapter;

public class ContactIndicator extends HorizontalScrollView implements PageIndicator {
    public static final String BATTLE_FRIEND = "partner";
    public static final String CHAT = "chat";
    public static final String FRIEND = "friend";
    public static final String GROUP_SQUARE = "groupSquare";
    public static final String MESSAGE = "message";
    public static final String WEB = "web";
    private static final CharSequence EMPTY_TITLE = "";
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Clicks are dropped until setTabCanClick(true) is called. The pager is moved in every case,
     * and the reselect callback fires only when the clicked tab was already the pager's current
     * item.
     */
    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!(view instanceof TabView)) {
                return;
            }

            if (!tabCanClick) {
                return;
            }

            TabView tabView = (TabView) view;
            int oldSelected = mViewPager.getCurrentItem();
            final int newSelected = tabView.getIndex();
            mViewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(newSelected);
            }
        }
    };
    private final IcsLinearLayout mTabLayout;
    private int mMaxTabWidth;
    /**
     * -1 means not yet captured; changeTabViewTextSize records the first deselected tab's top and
     * bottom padding here and reuses it afterwards.
     */
    private int mOriginMarginBottom = -1;
    private int mOriginMarginTop = -1;
    private int mSelectedTabIndex;
    /**
     * Pixel sizes; any value of 0 or less turns off resizing for that state.
     */
    private int mSelectedTextSize = -1;
    private int mNormalTextSize = -1;
    private Runnable mTabSelector;
    private OnTabReselectedListener mTabReselectedListener;
    private int mTabTextViewStyle = R.style.ContactTabPagerIndicator;
    private ViewPager mViewPager;

    /**
     * Defaults to false, so tabs ignore clicks until enabled.
     */
    private boolean tabCanClick;

    public ContactIndicator(Context context) {
        this(context, null);
    }

    public ContactIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);

        // Holds every TabView. Its width wraps its content, so it can grow wider than this view
        // and scroll.
        mTabLayout = new IcsLinearLayout(context, R.style.CustomTabPagerIndicator);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The index stored on the view is how the click listener maps a tab back to its page. A
     * resource id of 0 means no drawable. Each tab wraps its content, has weight 0 and a 12dp end
     * margin.
     */
    private void addTab(final int index, CharSequence text, int iconResId, int rightIconResId, boolean hasTip) {
        TabView tabView = new TabView(getContext());
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        tabView.setText(text != null ? text : EMPTY_TITLE);
        tabView.setSingleLine();
        tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, rightIconResId, 0);
        tabView.setTipViewVisibility(hasTip ? View.VISIBLE : View.GONE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.setMarginEnd(DeviceUtils.dp2px(getContext(), 12));
        mTabLayout.addView(tabView, layoutParams);
    }

    /**
     * Cancels any pending scroll so only the latest selection scrolls. The runnable is posted so
     * the tab's left edge is read after layout has placed it.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Leaves 100 px of the previous content visible; for example, a tab whose left
                // edge is at 340 scrolls the strip to x 240.
                final int scrollPos = tabView.getLeft() - 100;
                smoothScrollTo(scrollPos, 0);
                // Clearing the field marks that no scroll is pending, so attach and detach do not
                // repost or cancel a finished one.
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    /**
     * The deselected tab gets the normal size and its original vertical padding. The selected tab
     * gets the selected size and is nudged 1dp upward. Either step is skipped when its size is
     * unset or its position has no tab.
     */
    private void changeTabViewTextSize(int oldPosition, int newPosition) {
        TabView oldTabView = getTabView(oldPosition);
        TabView newTabView = getTabView(newPosition);
        if (null != oldTabView && mNormalTextSize > 0) {
            oldTabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
            int paddingLeft = oldTabView.getPaddingLeft();
            int paddingRight = oldTabView.getPaddingRight();
            if (mOriginMarginBottom < 0)
                mOriginMarginBottom = oldTabView.getPaddingBottom();
            if (mOriginMarginTop < 0)
                mOriginMarginTop = oldTabView.getPaddingTop();
            oldTabView.setPadding(paddingLeft, mOriginMarginTop, paddingRight, mOriginMarginBottom);
        }

        if (null != newTabView && mSelectedTextSize > 0) {
            newTabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectedTextSize);
            int old_paddingLeft = 0;
            int old_paddingRight = 0;
            // The selected tab copies the old tab's horizontal padding, or gets 0 when there is no
            // old tab.
            if (null != oldTabView) {
                old_paddingLeft = oldTabView.getPaddingLeft();
                old_paddingRight = oldTabView.getPaddingRight();
            }
            // Applied only once padding has been captured and is nonzero. For example, with top
            // 10, bottom 10 and 1dp = 3 px, the padding becomes top 7 and bottom 13: total height
            // is kept while the text moves up.
            if (mOriginMarginBottom > 0) {
                int offset_dp_1 = DeviceUtils.dp2px(getContext(), 1);
                newTabView.setPadding(old_paddingLeft, mOriginMarginTop - offset_dp_1, old_paddingRight, mOriginMarginBottom + offset_dp_1);
            }
        }
    }

    /**
     * Returns null for an out-of-range index, such as a stale selection after the tabs were
     * rebuilt.
     */
    private TabView getTabView(int position) {
        int tabCount = mTabLayout.getChildCount();
        if (position < 0 || position >= tabCount) {
            return null;
        }
        return (TabView) mTabLayout.getChildAt(position);
    }

    public interface OnTabReselectedListener {
        /**
         * Callback when a tab which is already selected is reselected.
         *
         * @param position Position of the reselected tab.
         */
        void onTabReselected(int position);
    }

    /**
     * Wraps a single TabTextView and draws the red tip dot itself, which is why
     * setWillNotDraw(false) is needed.
     */
    private class TabView extends FrameLayout {
        private int mIndex;
        private TabTextView mTextView;
        private Bitmap mRedPointBitmap;
        private Paint mPaint;
        private TextPaint mTextPaint;

        public TabView(Context context) {
            super(context);

            mTextView = new TabTextView(context);
            mTextView.setGravity(Gravity.CENTER);
            addView(mTextView);
            setWillNotDraw(false);

            mPaint = new Paint();
            mTextPaint = new TextPaint();
        }

        public int getIndex() {
            return mIndex;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            mTextPaint.setTextSize(mTextView.getTextSize());
            // Horizontal centre plus half the text width puts the dot at the right end of the
            // centred text; for example, width 200 and text 60 give x 130.
            int textWidth = (int) (getWidth() / 2 + (mTextPaint.measureText(mTextView.getText().toString())) / 2);
            int textPaddingTop = getPaddingTop() + mTextView.getPaddingTop();
            int top = textPaddingTop;
            int left = textWidth;
            // The dot is drawn only when the combined top padding is positive.
            if (mRedPointBitmap != null && left > 0 && top > 0) {
                canvas.drawBitmap(mRedPointBitmap, left, top, mPaint);
            }
        }

        /**
         * Measures freely first, then remeasures at exactly mMaxTabWidth if the result is wider;
         * for example, a 320 px tab with a 288 px cap is forced to 288.
         */
        @Override
        public void onMeasure(int orginWidthMeasureSpec, int orginHeightMeasureSpec) {
            super.onMeasure(orginWidthMeasureSpec, orginHeightMeasureSpec);
            if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
                final int measuredWidth = MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY);
                super.onMeasure(measuredWidth, orginHeightMeasureSpec);
            }
        }

        public void setTextSize(int unit, float size) {
            if (mTextView != null) {
                mTextView.setTextSize(unit, size);
            }
        }

        public void setText(CharSequence text) {
            if (mTextView != null) {
                mTextView.setText(text);
            }
        }

        /**
         * Resolves each nonzero resource id to a drawable and each 0 to null before passing all
         * four to the text view.
         */
        public void setCompoundDrawablesWithIntrinsicBounds(int leftResId, int topResId, int rightResId, int bottomResId) {
            if (mTextView != null) {
                Drawable left = leftResId == 0 ? null : getContext().getResources().getDrawable(leftResId);
                Drawable right = rightResId == 0 ? null : getContext().getResources().getDrawable(rightResId);
                Drawable top = topResId == 0 ? null : getContext().getResources().getDrawable(topResId);
                Drawable bottom = bottomResId == 0 ? null : getContext().getResources().getDrawable(bottomResId);

                mTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            }
        }

        public void setSingleLine() {
            if (mTextView != null) {
                mTextView.setSingleLine();
            }
        }

        //是否显示提示红点
        public void setTipViewVisibility(int visibility) {
            // Any visible value decodes the bitmap again on each call. Hiding drops the reference,
            // and invalidate redraws either way.
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                mRedPointBitmap = null;
            } else {
                mRedPointBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.pg_gradient_red_point);
            }
            invalidate();
        }
    }

    /**
     * Both values are in pixels and take effect on the next selection change.
     */
    public void setSelectedTextSize(int normalTextSize, int selectTextSize) {
        mSelectedTextSize = selectTextSize;
        mNormalTextSize = normalTextSize;
    }

    public void setTabCanClick(boolean canClick) {
        tabCanClick = canClick;
    }

    public void setTabTextViewStyle(int tabTextViewStyle) {
        mTabTextViewStyle = tabTextViewStyle;
        // A missing attribute yields -1, which turns resizing off. Tabs are then rebuilt so that
        // new TabTextViews pick up the new style.
        TypedArray a = getContext().obtainStyledAttributes(null, R.styleable.TabPageIndicator, 0, mTabTextViewStyle);

        try {
            mSelectedTextSize = a.getDimensionPixelSize(R.styleable.TabPageIndicator_selectTextSize, -1);
            mNormalTextSize = a.getDimensionPixelSize(R.styleable.TabPageIndicator_normalTextSize, -1);
        } finally {
            a.recycle();
        }

        notifyDataSetChanged();
    }

    /**
     * The style is applied only in the constructor, so a style change reaches only tabs created
     * afterwards.
     */
    public class TabTextView extends TextView {
        public TabTextView(Context context) {
            super(context, null, 0, mTabTextViewStyle);
        }
    }

    /**
     * init with ViewPager
     */
    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing. The old pager's listener is cleared. The adapter
        // check throws before any field changes.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        mViewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Does nothing until a pager is bound. Every tab is removed and recreated, so per-tab
        // state such as a tip set by setRightTipVisibility is replaced by what the adapter
        // reports.
        if (mViewPager == null || mTabLayout == null) {
            return;
        }

        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        IconPagerAdapter iconAdapter = null;
        RightIconAdapter rightIconAdapter = null;
        if (adapter instanceof IconPagerAdapter) {
            iconAdapter = (IconPagerAdapter) adapter;
        }

        if (adapter instanceof RightIconAdapter) {
            rightIconAdapter = (RightIconAdapter) adapter;
        }

        IRightIconTip rightTipAdapter = null;
        if (adapter instanceof IRightIconTip) {
            rightTipAdapter = (IRightIconTip) adapter;
        }

        // Placed after the instanceof checks because instanceof on null is simply false.
        if (adapter == null) {
            return;
        }

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            boolean tipVisible = false;
            if (rightTipAdapter != null) {
                tipVisible = rightTipAdapter.getRightTipVisible(i);
            }

            int leftIconId = 0;
            int rightIconId = 0;
            if (iconAdapter != null) {
                leftIconId = iconAdapter.getIconResId(i);
            }
            if (rightIconAdapter != null) {
                rightIconId = rightIconAdapter.getRightIconResId(i);
            }
            addTab(i, title, leftIconId, rightIconId, tipVisible);
        }

        // Keeps the selection in range; for example, 5 tabs with a selection of 7 gives 4, and an
        // empty adapter gives 0.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = Math.max(0, count - 1);
        }
        // Reapplies selection state, text sizes and scrolling to the new children.
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    /**
     * Positions without a tab are ignored.
     */
    public void setRightTipVisibility(int position, boolean visible) {
        TabView tv = getTabView(position);
        if (tv == null) {
            return;
        }
        if (visible) {
            tv.setTipViewVisibility(View.VISIBLE);
        } else {
            tv.setTipViewVisibility(View.GONE);
        }
    }


    @Override
    public void setViewPager(ViewPager pager, int item) {
        setViewPager(pager);
        setCurrentItem(item);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts a scroll that onDetachedFromWindow cancelled while it was still pending.
        if (mTabSelector != null) {
            // Re-post the self-selector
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
    public void onMeasure(int orginWidthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(orginWidthMeasureSpec);
        // With an exact width, the tab layout is stretched to fill at least the viewport.
        setFillViewport(widthMode == MeasureSpec.EXACTLY);
        final int childCount = mTabLayout.getChildCount();
        // Sets the cap before super.onMeasure so TabView.onMeasure sees it. More than two tabs get
        // 40% of the width (720 gives 288), exactly two get half (360), and one tab or an
        // unspecified width gets no cap (-1).
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(orginWidthMeasureSpec) * 0.4f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(orginWidthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(orginWidthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();
        // Scrolls to the selected tab again when an exact-width measure changes this view's width.
        if (widthMode == MeasureSpec.EXACTLY && oldWidth != newWidth && mViewPager != null) {
            // Recenter scroll position
            setCurrentItem(mSelectedTabIndex);
        }
    }

    //**** ViewPager.OnPageChangeListener ****//
    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (mListener != null) {
            mListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the strip in step with swipes before forwarding the event.
        setCurrentItem(arg0);
        if (mListener != null) {
            mListener.onPageSelected(arg0);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Must run before mSelectedTabIndex is overwritten, because the previous index identifies
        // the tab to shrink back.
        changeTabViewTextSize(mSelectedTabIndex, item);
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);

        final int tabCount = mTabLayout.getChildCount();
        // Only the matching child is selected and scrolled to; an out-of-range item leaves every
        // tab unselected and causes no scroll.
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }
}

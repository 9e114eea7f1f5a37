/*
 * A horizontally scrolling row of tabs, one per page of a bound ViewPager, each showing the page
 * title and optional left or right icons supplied by the adapter. The indicator registers itself
 * as the pager's page-change listener and forwards every event to an optional outer listener. When
 * a page is selected, it restyles all tabs (selected or normal color, size and fake bold) and
 * schedules a smooth scroll toward the selected tab. Style values come from TabPageIndicator
 * attributes; each style change or data change rebuilds the whole view tree (container, bottom
 * divider, tab row) and then refills the tabs. setViewPager must be called before setCurrentItem,
 * which throws otherwise.
 */
package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.core.R;
import com.tencent.tlog.b;

/**
 * Horizontally scrolling tab indicator bound to a ViewPager.
 */
public class CenterTabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Interface for a callback when the selected tab has been reselected.
     */
    public interface OnTabReselectedListener {
        /**
         * Callback when the selected tab has been reselected.
         *
         * @param position Position of the current center item.
         */
        void onTabReselected(int position);
    }

    /**
     * Generic attribute lookup. Only index 1 (layout_height) is read, into mLayoutHeight.
     */
    int[] attrsArray = new int[]{
            android.R.attr.layout_width, // 0
            android.R.attr.layout_height, // 1
    };

    /**
     * Caps the width spec in onMeasure. The default imposes no cap.
     */
    private int mMaxWidth = Integer.MAX_VALUE;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private RelativeLayout mTabContainer;
    private IcsLinearLayout mTabLayout;
    /**
     * Height of the tab row, taken from layout_height; it defaults to MATCH_PARENT.
     */
    private int mLayoutHeight;

    /**
     * Pending scroll-to-tab task. It is kept so it can be replaced, cancelled on detach and posted
     * again on attach.
     */
    private Runnable mTabSelector;

    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The old index is read before setCurrentItem so the reselect check compares against
            // the previous page. Clicking the current tab fires the reselect callback.
            if (view != null && view instanceof TabView) {
                TabView tabView = (TabView) view;
                final int oldSelected = mViewPager.getCurrentItem();
                final int newSelected = tabView.getIndex();
                mViewPager.setCurrentItem(newSelected);
                if (oldSelected == newSelected && mTabReselectedListener != null) {
                    mTabReselectedListener.onTabReselected(newSelected);
                }
            }
        }
    };


    private OnTabReselectedListener mTabReselectedListener;

    /**
     * Maximum width of a tab view
     */
    private int mMaxTabWidth;

    /**
     * Index of selected View
     */
    private int mSelectedTabIndex;

    private int mTabTextViewStyle; //tab textview style id

    /**
     * -1 marks unset. getStyleAttr makes the selected size and color fall back to the normal ones.
     */
    private float mSelectTextSize = -1;
    private float mNormalTextSize = -1;

    private int mSelectTextColor = -1;
    private int mNormalTextColor = -1;
    private int mDivider = -1;
    /**
     * Total gap between neighbouring tabs, split into equal left and right margins in addTab.
     */
    private int mTabSpacing = 0;
    private int mDividerColor = -1;
    /**
     * 分隔线下移高度
     */
    private int mDividerShift = -1;

    /**
     * 背景图下移高度
     */
    private int mBgImgShift = -1;
    private int mBgColor = -1;
    private View mDividerView;
    private Paint mPaint;
    public CenterTabPageIndicator(Context context) {
        this(context, null);
    }

    public CenterTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getLayoutDimension also accepts the match_parent and wrap_content keywords, not only
        // sizes.
        TypedArray a = context.obtainStyledAttributes(attrs, attrsArray);
        mLayoutHeight = a.getLayoutDimension(1, LinearLayout.LayoutParams.MATCH_PARENT);
        a.recycle();

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.TabPageIndicator);
        // getStyleAttr recycles ta, so it must not be used after this call.
        getStyleAttr(ta);

        // Builds an empty tree now. No tabs exist until a ViewPager is bound.
        notifyViewAttrsChanged();

        // Used only by onDraw for the background fill.
        mPaint = new Paint();
        mPaint.setStrokeWidth(0);

    }

    public void setTabTextViewStyle(int styleId){
        mTabTextViewStyle = styleId;
        // With null attrs, values come only from the style resource styleId, which is passed as
        // defStyleRes.
        TypedArray ta = getContext().obtainStyledAttributes(null,
                R.styleable.TabPageIndicator,
                0,
                mTabTextViewStyle);

        getStyleAttr(ta);
        notifyViewAttrsChanged();
        // Rebuilds the tree again and refills the tabs. It returns early if no pager is bound yet.
        notifyDataSetChanged();
    }

    /**
     * Like setTabTextViewStyle, but the style comes from the theme attribute attrId.
     */
    public void setTabTextViewStyleAttr(int attrId){
        // attrId is passed as defStyleAttr, so it must be a theme attribute that points to a
        // style. mTabTextViewStyle is left unchanged, so new TabViews keep the previous style id.
        TypedArray ta = getContext().obtainStyledAttributes(null,
                R.styleable.TabPageIndicator,
                attrId,
                0);

        getStyleAttr(ta);
        notifyViewAttrsChanged();
        notifyDataSetChanged();
    }

    /**
     * get xml attr
     */
    private void getStyleAttr(TypedArray ta){
        try{
            // Sizes default to -1 when absent, and the selected size falls back to the normal
            // size. For example, a normal size of 14sp with no selectTextSize gives both fields
            // the same px value.
            mNormalTextSize = ta.getDimension( R.styleable.TabPageIndicator_normalTextSize,  -1);
            mSelectTextSize = ta.getDimension( R.styleable.TabPageIndicator_selectTextSize,  -1);
            if (mSelectTextSize == -1){
                mSelectTextSize = mNormalTextSize;
            }

            mNormalTextColor = ta.getColor(R.styleable.TabPageIndicator_normalTextColor, -1);
            mSelectTextColor = ta.getColor(R.styleable.TabPageIndicator_selectTextColor, -1);

            // hasValue is used instead of comparing with -1, because -1 is a valid color (opaque
            // white).
            if (!ta.hasValue(R.styleable.TabPageIndicator_selectTextColor)){
                mSelectTextColor = mNormalTextColor;
            }

            // When absent, -1 is later used as the divider view's height, and -1 equals
            // MATCH_PARENT in LayoutParams.
            mDivider = ta.getDimensionPixelSize(R.styleable.TabPageIndicator_btmDivider, -1);
            mDividerColor = ta.getColor(R.styleable.TabPageIndicator_btmDividerColor, ContextCompat.getColor(getContext(), R.color.Transparent));
            mDividerShift = ta.getDimensionPixelSize(R.styleable.TabPageIndicator_btmDividerShift, -1);
            mBgImgShift = ta.getDimensionPixelOffset(R.styleable.TabPageIndicator_bgImgShift,-1);
            mBgColor = ta.getColor(R.styleable.TabPageIndicator_bgColor, ContextCompat.getColor(getContext(), R.color.Transparent));

        }finally {
            // The finally block recycles the array even if a lookup throws.
            ta.recycle();
        }
    }

    /**
     * look at the style attr and adjust the view
     */
    private void notifyViewAttrsChanged(){
        // Discards the previous tree, including any tabs, so callers that need tabs must refill
        // them afterwards.
        removeAllViews();
        Context context = getContext();
        LinearLayout.LayoutParams pageIndicatorParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setOrientation( LinearLayout.VERTICAL);
        addView( parentLayout, pageIndicatorParams);

        ViewGroup.LayoutParams pageIndicatorContainerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTabContainer = new RelativeLayout(context);
        parentLayout.addView(mTabContainer, pageIndicatorContainerParams);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mDivider);
        mDividerView = new View(context);
        // Places the divider under the tab row through its id. The id is assigned below, before
        // layout resolves RelativeLayout rules.
        dividerParams.addRule(RelativeLayout.BELOW, R.id.tab_indicator_layout_id);
        mDividerView.setBackgroundColor(mDividerColor);
        mTabContainer.addView(mDividerView, dividerParams);
        mDividerView.setLayoutParams(dividerParams);

        // Receives the current style id, so a style change only reaches this row when the tree is
        // rebuilt.
        mTabLayout = new IcsLinearLayout(context, mTabTextViewStyle);
        ViewGroup.LayoutParams tabIndicatorParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            mLayoutHeight);
        mTabLayout.setId(R.id.tab_indicator_layout_id);
        mTabContainer.addView(mTabLayout, tabIndicatorParams);
        setHorizontalScrollBarEnabled(false);
    }
    /**
     * One tab cell, stacked vertically: the title TextView as child 0, then a spacer of height
     * mBgImgShift. setCurrentItem relies on the title being child 0.
     */
    private class TabView extends LinearLayout {
        private int mIndex;

        public TabView(Context context) {
            // The four-argument LinearLayout constructor applies mTabTextViewStyle as defStyleRes.
            super(context, null, 0, mTabTextViewStyle);
            setOrientation(LinearLayout.VERTICAL);
            setSelected(true);
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setId(R.id.tab_indicator_text_id);
            textView.setGravity(Gravity.CENTER);
            addView(textView, params);

            View divider = new View(context);
            addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBgImgShift));
        }

        public int getIndex() {
            return mIndex;
        }

        @Override
        public void onMeasure(int origWidthMeasureSpec, int origHeightMeasureSpec) {
            // Re-measure if we went beyond our maximum size.
            super.onMeasure(origWidthMeasureSpec, origHeightMeasureSpec);
            // If the first pass is wider than the cap from the indicator's onMeasure, the tab is
            // measured again at exactly mMaxTabWidth with the height spec unchanged.
            if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY),
                        origHeightMeasureSpec);
            }
        }
    }

    private static final CharSequence EMPTY_TITLE = "";

    /**
     * Replaces any pending scroll with one that moves the tab's left edge to 100 px from the
     * start. Posting delays reading getLeft until the task runs on the UI thread. For example, a
     * tab at left 350 scrolls to 250, and smoothScrollTo clamps negative targets.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                final int scrollPos = tabView.getLeft() - 100;
                smoothScrollTo(scrollPos, 0);
                // Clearing the field tells attach and detach that nothing is pending.
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll that was cancelled on detach is posted again when the view returns to a window.
        if (mTabSelector != null) {
            // Re-post the selector we saved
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

    /**
     * Appends one TabView for the page at index. A left or right drawable id of 0 means no icon on
     * that side.
     */
    private void addTab(int index, CharSequence text, int left, int right) {
        final TabView tabView = new TabView(getContext());
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);

        TextView textView = tabView.findViewById(R.id.tab_indicator_text_id);
        final CharSequence tabText;
        if (text == null) {
            tabText = EMPTY_TITLE;
        } else {
            tabText = text;
        }
        textView.setText(tabText);
        textView.setSingleLine();

        Drawable leftDrawable = null;
        if(left != 0){
            leftDrawable = getContext().getResources().getDrawable(left);
        }

        Drawable rightDrawable = null;
        if(right != 0){
            rightDrawable = getContext().getResources().getDrawable(right);
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
        // Weight 1 lets the tabs share any extra row width equally when fill-viewport stretches
        // the row.
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        // For example, a spacing of 20 gives 10 px on each side, so neighbouring tabs are 20 px
        // apart.
        tabLayoutParams.leftMargin = mTabSpacing / 2;
        tabLayoutParams.rightMargin = mTabSpacing / 2;
        mTabLayout.addView(tabView, tabLayoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width turns on fill-viewport so the tab row stretches to the indicator's width.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        // With more than two tabs, each tab is capped at 40% of the available width; with two
        // tabs, at half. For example, a 1000 px spec with five tabs gives 400 px. One tab, or an
        // UNSPECIFIED width, removes the cap (-1).
        if (childCount > 1 &&
                (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        // Limits the width to mMaxWidth while keeping the original mode.
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(widthMeasureSpec), mMaxWidth), widthMode), heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // When the width changes under EXACTLY, selecting the current tab again schedules a fresh
        // scroll. setCurrentItem throws if no pager is bound, and the catch absorbs that.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            try {
                setCurrentItem(mSelectedTabIndex);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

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
        // Tabs are restyled before the outer listener hears about the page. setCurrentItem also
        // sets the pager's item, which is already current here.
        setCurrentItem(arg0);
        if (mListener != null) {
            mListener.onPageSelected(arg0);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Releases the previous pager so it no longer calls this indicator.
            mViewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            // An adapter is required because the tabs are built from its page count and titles.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        mViewPager = view;
        // Outer listeners register through this indicator's setOnPageChangeListener and receive
        // forwarded events.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds the tree from the current style fields. This is where setters such as
        // setTabSpacing, setDivider or setBgImgShift take effect.
        notifyViewAttrsChanged();
        b.a("PageIndicator","notifyDataSetChanged");

        if (mViewPager == null || mTabLayout == null) {
            b.b("PageIndicator","viewpage is %s tabLayout is %s",mViewPager == null, mTabLayout == null);
            return;
        }

        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            b.b("PageIndicator","adapter is %s ", adapter == null);
            return;
        }
        // The adapter may implement either icon interface or both. Each one supplies a drawable id
        // per page.
        boolean isIconPagerAdapter = adapter instanceof IconPagerAdapter;
        boolean isRightIconPagerAdapter = adapter instanceof RightIconAdapter;

        IconPagerAdapter iconPagerAdapter = null;
        if (isIconPagerAdapter){
            iconPagerAdapter = (IconPagerAdapter) adapter;
        }

        RightIconAdapter rightIconPagerAdapter = null;
        if (isRightIconPagerAdapter){
            rightIconPagerAdapter = (RightIconAdapter) adapter;
        }

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            int left = iconPagerAdapter != null ? iconPagerAdapter.getIconResId(i) : 0;
            int right = rightIconPagerAdapter != null ? rightIconPagerAdapter.getRightIconResId(i) : 0;
            addTab(i, title, left, right);
            b.b("PageIndicator","add tab %s index %d ",title,i);
        }
        // Clamps the remembered selection when the page count shrinks. For example, with index 4
        // selected, going from five pages to three gives index 2; zero pages gives 0.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = Math.max(count - 1, 0);
        }
        setCurrentItem(mSelectedTabIndex);

        requestLayout();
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
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);

        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = i == item;
            child.setSelected(isSelected);

            // Child 0 of each TabView is its title, as TabView builds it.
            final TextView tv = (TextView) ((ViewGroup) child).getChildAt(0);
            if (isSelected) {
                animateToTab(item);
                tv.setTextColor(mSelectTextColor);
                // Sizes are stored in px, so they are applied with COMPLEX_UNIT_PX to avoid being
                // scaled again.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize);
                tv.getPaint().setFakeBoldText(true);
            } else {
                tv.setTextColor(mNormalTextColor);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
                tv.getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Set a listener that will be invoked whenever the already selected tab is clicked again.
     */
    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        MarginLayoutParams margin = MarginLayoutParams.class.cast(getLayoutParams());
        margin.bottomMargin = -mBgImgShift;
        margin.topMargin = -mBgImgShift;
        setLayoutParams(margin);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();

        // With no tabs, the index is -1, getChildAt returns null and lastRight stays 0.
        View lastChild = mTabLayout.getChildAt( mTabLayout.getChildCount() - 1);
        int lastRight = 0;
        if( lastChild != null){
            lastRight = lastChild.getRight();
        }
        width = lastRight >= width ? lastRight : width;
        int height = getHeight();

            mPaint.setColor(mBgColor);
            mPaint.setStrokeWidth(0);
            canvas.drawRect(0, 0, width, height - mBgImgShift - mDivider, mPaint);

    }

    /**
     * The text size and color setters only store values. They take effect on the next
     * setCurrentItem call.
     */
    public void setSelectTextSize(float textSize){
        mSelectTextSize = textSize;
    }

    public void setNormalTextSize(float textSize){
        mNormalTextSize = textSize;
    }

    public void setSelectTextColor(int textColor){
        mSelectTextColor = textColor;
    }

    public void setNormalTextColor(int textColor){
        mNormalTextColor = textColor;
    }

    /**
     * Space between neighbouring tabs, split evenly on both sides of each tab. Takes effect when
     * the tabs are next rebuilt.
     */
    public void setTabSpacing(int spacing){
        mTabSpacing = spacing;
    }

    /**
     * The divider height, color and shift setters take effect only when notifyDataSetChanged or a
     * style change rebuilds the tree.
     */
    public void setDivider(int divider){
        mDivider = divider;
    }

    public void setDividerColor(int color){
        mDividerColor = color;
    }
    public void setDividerShift(int shift){mDividerShift = shift;}
    /**
     * Also affects the spacer height in new tabs and the margins and fill height applied during
     * layout and drawing.
     */
    public void setBgImgShift(int shift){mBgImgShift = shift;}
    public void setBgColor(int color){mBgColor = color;}
    public void setMaxWidth(int maxWidth){
        mMaxWidth = maxWidth;
        // Requests a layout so onMeasure applies the new width cap right away.
        requestLayout();
    }
}

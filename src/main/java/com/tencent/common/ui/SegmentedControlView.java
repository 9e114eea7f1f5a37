/*
 * Builds a horizontal segmented tab bar from a SegmentAdapter. setAdapter or refreshData copies
 * adapter data into SegmentItem records, then resetView puts one DisplayItemView per item into a
 * LinearLayout, while one ImageView behind them is resized and moved, with or without a
 * ValueAnimator, to frame the selected item. A third FrameLayout on top holds corner badges, one
 * slot per item in mCornerViewList: either adapter views or images loaded through Glide and
 * delivered by CornerBitmapTarget. Item image loads are counted in imgLoadFlag, and the highlight
 * only moves once refreshSelected has run, which is posted when no load is pending. Clicks pass
 * through an optional intercept listener, then the switch listener, then switchSegment.
 */
package com.tencent.common.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;

/**
 * Children are added in init in draw order: highlight image, item row, badge layer. Badges
 * therefore draw over items and the highlight draws under them, and clipping is off so badges may
 * extend past item bounds.
 */
public class SegmentedControlView extends FrameLayout {

    /**
     * Length in milliseconds of the highlight slide in switchItemWithAnim; it is static and not
     * final, so every instance shares one value.
     */
    private static int ANIM_DURATION = 100;
    protected ImageView mAnimationBkgView = null;// 动画背景
    protected FrameLayout mCornerViewContainer = null; // 角标容器
    /**
     * Index equals item position. setAdapter and refreshData fill it with null slots;
     * addCornerView fills a slot and removeCornerView empties it. Its size must match
     * mDisplayItemDataList, because slots are read and written by position.
     */
    protected ArrayList<View> mCornerViewList = new ArrayList<>(); // 角标View容器，用于各种类型的角标 View
    private LinearLayout mDataLayout = null;// 数据ViewGroup
    /**
     * switchItemWithNoAnim returns early when this index is not below the item count.
     */
    private int mDefaultPosition = 0;// 默认页
    /**
     * switchSegment changes this only after it has started the switch. It can point past the list
     * after the adapter shrinks, which refreshSelected and switchItemWithAnim check.
     */
    private int mNowPosition = 0;// 当前页
    private int mNormalBgResId = 0;
    private int mNormalTextStyleResId = 0;// 普通文字样式资源ID
    private int mHighlightTextStyleResId = 0;// 高亮文字样式资源ID
    private int mNormalTextColor = 0;// 普通文字的颜色
    private int mHighlightTextColor = 0;// 高亮文字的颜色
    private Drawable mHighlightDrawable = null;// 高亮背景
    private int mHighlightDrawableResId = 0;// 高亮背景资源ID (setHighlightDrawable(int))
    /**
     * switchSegment reads this to choose between switchItemWithAnim and switchItemWithNoAnim;
     * switchSegmentAnimated overrides it for a single call.
     */
    private boolean mNeedAnimSwitch = true;// 是否动画切换
    /**
     * Only refreshSelected sets this. Until then both switch methods return without moving the
     * highlight; once it is set, onLayout stops updating mTotalWidth and mTotalHeight.
     */
    private boolean mHasLayout = false;// 是否调用过onLayout
    /**
     * When positive, both switch methods center a band of this height: top = mDataLayout.getTop()
     * + (mTotalHeight - height) / 2. For example, a 48 px bar, a 32 px band and a data layout top
     * of 0 give a top of 8.
     */
    private int mHighlightBkgHeight = -1;// 高亮背景高度，有设置为绝对高度，无则为-1
    /**
     * Counts item images requested but not yet delivered. Each non-empty normal or highlight URL
     * adds one when items are built, and each finished or failed load removes one. Selection refresh and
     * corner image loading wait until it is back at zero.
     */
    private int imgLoadFlag = 0;// 图片加载开始计数
    /**
     * Margins put on each item's LinearLayout params in resetView; in equal-width mode they are
     * added on top of avgWidth, not taken out of it.
     */
    private Rect mItemMargin = new Rect(0, 0, 0, 0);
    /**
     * Insets of the highlight inside the item rectangle: left and top shift it, and all four
     * shrink it. For example, an item 100x40 at left 20 with 4 on each side gives leftMargin 24,
     * width 92 and height 32.
     */
    private Rect mAnimViewMargin = new Rect(0, 0, 0, 0);
    private boolean isDivideEqually = false;// 是否均分屏幕宽度
    /**
     * Captured in onLayout until mHasLayout is set, and also settable through setTotalWidth. It is
     * divided among items when isDivideEqually is true.
     */
    private int mTotalWidth = 0;// SegmentedControl 宽度
    /**
     * Captured in onLayout until mHasLayout is set. It drives image scaling, centering of the
     * highlight band and the top margin of badges.
     */
    private int mTotalHeight = 0;// SegmentedControl 高度
    /**
     * When positive, normal-state images are scaled to this height when they are no taller than
     * it, and badges are placed relative to it. Otherwise the bar height or the normal container
     * height is used.
     */
    private int mImageMaxHeight = 0;// 限制默认图片高度
    /**
     * init sets 6dp left and right and 3dp top and bottom; buildDefault and setWordingPadding
     * replace these values.
     */
    private Rect mWordingPadding = new Rect(0, 0, 0, 0);// 文字和控件边缘间隔
    /**
     * When positive, resetView adds an empty spacer of this width before the first item and after
     * the last.
     */
    private int mHorizontalPadding = 0;// SegmentedControl 左右间隔
    /**
     * One SegmentItem per adapter position, rebuilt by setAdapter and refreshData; the list index
     * equals SegmentItem.position.
     */
    protected ArrayList<SegmentItem> mDisplayItemDataList = new ArrayList<>();
    protected SegmentAdapter mAdapter = null;// 页面数据提供类
    private OnSwitchListener mOnSwitchListener = null;// 切换监听器
    private SegmentTouchListener mOnTouchListener = null;// 触摸监听器
    private SwitchInterceptListener mOnSwitchInterceptListener = null;// 切换拦截器
    /**
     * Kept so that the next slide can cancel it. Listeners are removed before cancel because
     * ValueAnimator.cancel also runs onAnimationEnd, which would snap the highlight to the old
     * target.
     */
    private ValueAnimator lastAnimator = null;

    /**
     * All three constructors run init, which builds the three child layers before any adapter is
     * set.
     */
    public SegmentedControlView(Context context) {
        super(context);
        init();
    }

    public SegmentedControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SegmentedControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Needs laid-out geometry: if the item or either state container has a zero size, it clears
     * cornerImg and returns. A later unSelectItem then sees an image that differs from the stored
     * one and loads it again. A position outside the list throws from get; the null check covers
     * only null entries.
     */
    private void addCornerView(int position, View cornerView) {
        if (cornerView == null) return;
        SegmentItem segmentItem = mDisplayItemDataList.get(position);
        if (segmentItem == null) return;

        int cornerViewWidth = getCornerViewWidth(cornerView);
        int normalContainerWidth = segmentItem.itemView.getNormalContainerWidth();// 正常态容器宽度
        int highlightContainerWidth = segmentItem.itemView.getHighlightContainerWidth();// 高亮态容器宽度
        // Positive when the highlight state is wider than the normal one. The badge is then
        // shifted by half of that, so it still lines up with the wider text.
        int widthDiff = highlightContainerWidth - normalContainerWidth;// 容器宽度差
        // The badge top is placed tempImageHeight above the bar bottom. For example, a 48 px bar
        // with an image max height of 30 gives a topMargin of 18.
        int tempImageHeight = mImageMaxHeight <= 0 ? segmentItem.itemView.getNormalContainerHeight() : mImageMaxHeight;
        int topMargin = mTotalHeight - tempImageHeight;

        // These are item bounds inside mDataLayout. Both mDataLayout and mCornerViewContainer fill
        // this view with no margins, so the same numbers place the badge in the corner container.
        Rect rect = new Rect(0, 0, 0, 0);
        rect.top = segmentItem.itemView.getTop();
        rect.left = segmentItem.itemView.getLeft();
        rect.right = segmentItem.itemView.getRight();
        rect.bottom = segmentItem.itemView.getBottom();

        if (rect.height() == 0 || rect.width() == 0 || normalContainerWidth == 0 || highlightContainerWidth == 0) {
            segmentItem.cornerImg = "";
            return;
        }

        // 目前策略是角标右边和文字右边对齐
        int paddingRight = DeviceUtils.dp2px(getContext(), 12);
        // Worked example at density 3: a 40 px badge with 36 px paddingRight gives offset
        // (40-36)/2 = 2. A highlight container of 120 against a normal one of 100 adds 20/2 = 10,
        // for an offset of 12. An item right edge of 300 with 18 px wording padding then gives
        // leftMargin 300-18-12 = 270.
        int offset = (cornerViewWidth - paddingRight) / 2;

        // 正常态容器宽度小于高亮态容器宽度时，角标偏移值增加(widthDiff的一半)
        if (widthDiff < 0) widthDiff = 0;
        offset += widthDiff / 2;

        // The offset is measured from the item's right edge minus the right wording padding, so
        // wider badges move further left.
        int leftMargin = rect.right - mWordingPadding.right - offset;

        // The fresh params keep the badge's own requested size; the gravity and margins set below
        // position it absolutely in the FrameLayout.
        FrameLayout.LayoutParams lp = createCornerLayoutParams(cornerView);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;

        // 之前有角标 View，则删除
        View lastCornerView = mCornerViewList.get(position);
        // The slot's previous badge is removed only when it is a different view; the same view is
        // kept and just gets new params below.
        if (lastCornerView != null && lastCornerView != cornerView) {
            mCornerViewContainer.removeView(lastCornerView);
        }

        // Adapter 中提供的 View 如果有 parent 会报错，先从 parent 中删除
        if (cornerView.getParent() instanceof ViewGroup && cornerView.getParent() != mCornerViewContainer) {
            ((ViewGroup) cornerView.getParent()).removeView(cornerView);
        }

        // A view already in mCornerViewContainer only gets new params; any other view is added
        // with them.
        if (cornerView.getParent() == null)
            mCornerViewContainer.addView(cornerView, lp);
        else
            cornerView.setLayoutParams(lp);
        cornerView.setVisibility(VISIBLE);
        // The adapter hook runs after the badge is visible and positioned, and every time it is
        // placed again.
        mAdapter.updateCornerView(position, cornerView);

        // 记录角标 View，用于其他逻辑刷新
        try {
            mCornerViewList.set(position, cornerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加图片角标
     **/
    void addDefaultCornerView(int position, Bitmap bitmap) {
        // A null bitmap leaves the current badge untouched. If the slot already holds an ImageView
        // it is reused; any other badge is removed and replaced by a new ImageView with FIT_START
        // scaling. addCornerView then positions it and records it in the slot.
        if (bitmap == null) return;
        View cornerView = mCornerViewList.get(position);
        ImageView defaultCornerView;
        if (cornerView instanceof ImageView) {
            defaultCornerView = (ImageView) cornerView;
        } else {
            if (cornerView != null) mCornerViewContainer.removeView(cornerView);
            defaultCornerView = new ImageView(getContext());
            defaultCornerView.setScaleType(ImageView.ScaleType.FIT_START);
        }
        defaultCornerView.setImageBitmap(bitmap);
        addCornerView(position, defaultCornerView);
    }

    /**
     * The size is copied from the view's current params, or WRAP_CONTENT for both when it has
     * none, so that the caller can set gravity and margins without changing the view's existing
     * params object.
     */
    private FrameLayout.LayoutParams createCornerLayoutParams(View cornerView) {
        ViewGroup.LayoutParams cornerViewLayoutParams = cornerView.getLayoutParams();
        int width = cornerViewLayoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : cornerViewLayoutParams.width;
        int height = cornerViewLayoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : cornerViewLayoutParams.height;
        return new FrameLayout.LayoutParams(width, height);
    }

    /**
     * 可用于显示数字角标 创建简单 TextView
     */
    public static TextView createNumberCornerView(@NonNull Context context) {
        // Gives a single-line, centered TextView with 4dp horizontal padding, a rounded background
        // and white small text. It has no text, so callers set the number themselves.
        TextView textView = new TextView(context);
        int padding = DeviceUtils.dp2px(context, 4);
        textView.setPadding(padding, 0, padding, 0);
        //设置不可换行
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        //设置背景
        textView.setBackgroundResource(R.drawable.radius2_g_dorange_bg);
        textView.setTextAppearance(context, R.style.A10);
        textView.setTextColor(context.getResources().getColor(R.color.White));
        return textView;
    }

    /**
     * 加载图片结束时执行
     */
    private void forceRefreshSelected() {
        // Posted by popLoadFlag once the load counter reaches zero. It puts the highlight back on
        // the current item, whose size may have changed with its images, and re-syncs the other
        // items' badges. Unlike refreshSelected it does not set mHasLayout, so
        // switchItemWithNoAnim returns early until refreshSelected has run once.
        if (mDisplayItemDataList == null || mDisplayItemDataList.isEmpty()) return;
        if (mAnimationBkgView == null) return;

        for (int i = 0; i < mDisplayItemDataList.size(); i++) {
            if (mNowPosition == i) {
                // 不用过渡动画切换
                switchItemWithNoAnim(mNowPosition);
            } else {
                unSelectItem(i);
            }
        }
    }

    /**
     * 优先取 LayoutParams 中的宽度，否则测量宽度，都无效时取默认 12dp
     */
    private int getCornerViewWidth(@NonNull View cornerView) {
        // The fallback is 12dp, the same value addCornerView uses as paddingRight, so a badge of
        // unknown width gets an offset of 0 from its own width.
        if (cornerView == null) return DeviceUtils.dp2px(getContext(), 12);
        ViewGroup.LayoutParams layoutParams = cornerView.getLayoutParams();
        if (layoutParams != null && layoutParams.width > 0) return layoutParams.width;

        // An UNSPECIFIED measure lets a badge that is not yet attached report its natural width,
        // for example a TextView's text width plus padding.
        cornerView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int w = cornerView.getMeasuredWidth();
        if (w <= 0) w = DeviceUtils.dp2px(getContext(), 12);
        return w;
    }

    /**
     * The radius is given in dp and converted to pixels; the color is an ARGB int. Both
     * setBackgroundShape and setHighlightShape use this.
     */
    private GradientDrawable getRoundCornerShape(int color, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DeviceUtils.dp2px(getContext(), radius));
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * INVISIBLE rather than GONE keeps the badge attached in its slot, so showCornerView can make
     * it visible again. It is used for the selected item, which shows no badge. Bad positions are
     * caught and the stack trace is printed.
     */
    private void hideCornerView(int position) {
        try {
            View view = mCornerViewList.get(position);
            if (view == null) return;
            view.setVisibility(INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // FIT_XY stretches the highlight drawable to whatever width and height the switch methods
        // give this view.
        mAnimationBkgView = new ImageView(getContext());
        mAnimationBkgView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (mHighlightDrawable != null) {
            mAnimationBkgView.setImageDrawable(mHighlightDrawable);
        }
        // 动画背景框
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(1, 1);
        // It starts at 1x1 in the top-left corner. The switch methods rewrite leftMargin,
        // topMargin, width and height, and those margins only place the view correctly with
        // TOP|LEFT gravity.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        addView(mAnimationBkgView, layoutParams);

        // 文字内容层
        mDataLayout = new LinearLayout(getContext());
        mDataLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Turning off clipping lets item content draw outside the bounds of the item row.
        mDataLayout.setClipChildren(false);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mDataLayout, layoutParams);

        //设置默认padding
        int verticalPadding = DeviceUtils.dp2px(getContext(), 3);
        // Default text padding in dp, converted to pixels once here; resetView later applies it to
        // each item.
        int horizontalPadding = DeviceUtils.dp2px(getContext(), 6);
        mWordingPadding.left = horizontalPadding;
        mWordingPadding.right = horizontalPadding;
        mWordingPadding.top = verticalPadding;
        mWordingPadding.bottom = verticalPadding;

        // 角标内容层
        mCornerViewContainer = new FrameLayout(getContext());
        // Turning off clipping lets badges placed near an item's top-right corner draw past the
        // container edges.
        mCornerViewContainer.setClipChildren(false);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mCornerViewContainer, layoutParams);

        // With clipping off, both the highlight and the badge layer may draw beyond their own
        // bounds inside this view.
        setClipChildren(false);
    }

    /**
     * 图片加载完成，进行加载标记出栈
     */
    private synchronized void popLoadFlag() {
        // The count never drops below zero. Whenever it is zero after the call, including extra
        // pops beyond the pushes, forceRefreshSelected is posted 200 ms later on the main looper,
        // so the last image to arrive triggers a refresh of the highlight and badges.
        if (imgLoadFlag > 0) imgLoadFlag--;
        if (imgLoadFlag == 0) {
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    forceRefreshSelected();
                }
            }, 200);
        }
    }

    /**
     * 图片加载开始，进行加载标记
     */
    private synchronized void pushLoadFlag() {
        // It is called once per non-empty URL while items are built, before resetView starts any
        // load. The count is therefore already positive if Glide delivers a cached bitmap
        // synchronously.
        imgLoadFlag++;
    }

    /**
     * Sets mHasLayout, which freezes the captured bar size and enables the switch methods. It then
     * snaps the highlight to mNowPosition and refreshes badges on every other item. resetView and
     * refreshView post it 200 ms later when no item image is loading.
     */
    private void refreshSelected() {
        if ((mDisplayItemDataList == null) || (mDisplayItemDataList.isEmpty())) {
            return;
        }
        if (mAnimationBkgView == null) {
            return;
        }
        // An out-of-range current position returns before mHasLayout is set, so switching stays
        // disabled.
        if (mNowPosition >= mDisplayItemDataList.size()) {
            return;
        }
        mHasLayout = true;
        for (int i = 0; i < mDisplayItemDataList.size(); i++) {
            if (mNowPosition == i) {
                // 不用过渡动画切换
                switchItemWithNoAnim(mNowPosition);
            } else {
                unSelectItem(i);
            }
        }
    }

    /**
     * Empties the slot as well as detaching the badge, so the next image badge for this position
     * is built as a new ImageView; the list keeps its size.
     */
    private void removeCornerView(int position) {
        try {
            View view = mCornerViewList.get(position);
            if (view == null) return;
            view.setVisibility(GONE);
            mCornerViewContainer.removeView(view);
            mCornerViewList.set(position, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-shows a badge that was hidden, for example when its item stops being selected, and lets
     * the adapter update it. An empty slot does nothing.
     */
    private void showCornerView(int position) {
        SegmentItem segmentItem = mDisplayItemDataList.get(position);
        if (segmentItem == null) return;

        try {
            View view = mCornerViewList.get(position);
            if (view != null) {
                view.setVisibility(VISIBLE);
                mAdapter.updateCornerView(position, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives one non-selected item its unselected look and syncs its badge with the adapter. An
     * adapter view is placed directly. Otherwise an empty URL removes the badge, a new URL or a
     * slot without an ImageView starts an image load, and an unchanged image is simply shown
     * again. Items with a badge get STATE_SELECTED_DYNAMIC and the rest STATE_NORMAL; both states
     * render the same.
     */
    private void unSelectItem(int position) {
        if ((mDisplayItemDataList == null) || (mDisplayItemDataList.isEmpty())) {
            return;
        }
        if (mAnimationBkgView == null) {
            return;
        }
        if (position >= mDisplayItemDataList.size()) {
            return;
        }
        SegmentItem segmentItem = mDisplayItemDataList.get(position);
        // 角标
        if (mAdapter.hasCornerView(position)) {
            View cornerView = mAdapter.getCornerView(position);
            if (cornerView != null) {
                addCornerView(position, cornerView);
                segmentItem.cornerImg = mAdapter.getCornerImg(position);
            } else {
                String newCornerImg = mAdapter.getCornerImg(position);
                // A URL equal to the stored one still counts as changed when the slot holds no
                // ImageView, for example after removeCornerView emptied it or a custom view sat
                // there, so the image badge is rebuilt.
                boolean viewIsChanged = !TextUtils.equals(segmentItem.cornerImg, newCornerImg);
                if (!viewIsChanged && mCornerViewList != null && !mCornerViewList.isEmpty()) {
                    viewIsChanged = !(mCornerViewList.get(position) instanceof ImageView);
                }
                segmentItem.cornerImg = newCornerImg;
                // 角标图片为空时移除角标
                if (TextUtils.isEmpty(segmentItem.cornerImg)) {
                    removeCornerView(position);
                    segmentItem.itemView.setItemState(DisplayItemView.STATE_NORMAL);
                    return;
                }
                if (viewIsChanged) {
                    // While item images are still loading this returns without loading anything.
                    // The slot then still has no ImageView, so a later unSelectItem, for example
                    // from forceRefreshSelected, tries again.
                    addDefaultCornerView(position, segmentItem.cornerImg);
                } else {
                    showCornerView(position);
                }
            }
            // This state is set whenever the adapter reports a badge, even when the badge could
            // not be placed yet.
            segmentItem.itemView.setItemState(DisplayItemView.STATE_SELECTED_DYNAMIC);
        } else {
            removeCornerView(position);
            segmentItem.itemView.setItemState(DisplayItemView.STATE_NORMAL);
        }
    }

    /**
     * A preset style. Apart from setHighlightDrawable, which updates the highlight view at once,
     * it only stores values, so it must run before setAdapter or be followed by refreshView for
     * items to pick them up.
     */
    public void buildDefault() {
        setNormalTextColor(getResources().getColor(R.color.White_A65));
        setNormalTextStyleId(R.style.T16R);
        setHighlightTextColor(getResources().getColor(R.color.White_A85));
        setHighlightTextStyleId(R.style.T16B);
        setWordingPadding(0, DeviceUtils.dp2px(getContext(), 3), 0, DeviceUtils.dp2px(getContext(), 3));
        setHighlightDrawable(R.drawable.cg_icon_indicator);
        setDivideEqually(true);
    }

    public SegmentAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentPos() {
        return mNowPosition;
    }

    /**
     * Returns null, after printing the stack trace, when there is no item at mNowPosition. It also
     * returns null when items exist but resetView has not given them views.
     */
    public DisplayItemView getCurrentView() {
        try {
            SegmentItem segmentItem = mDisplayItemDataList.get(mNowPosition);
            return segmentItem.itemView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getCurrentView, but for any position; an out-of-range index gives null.
     */
    public DisplayItemView getDisplayView(int position) {
        try {
            SegmentItem segmentItem = mDisplayItemDataList.get(position);
            return segmentItem.itemView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getHorizontalPadding() {
        return mHorizontalPadding;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is tracked only until refreshSelected sets mHasLayout. After that, equal
        // widths, image scaling and band centering keep using the size captured first.
        if (!mHasLayout) {
            mTotalWidth = Math.abs(right - left);
            mTotalHeight = Math.abs(bottom - top);
        }
    }

    /**
     * Rebuilds from the current adapter in the same way as setAdapter, without replacing it. The
     * load counter is added to rather than reset, so loads still pending from an earlier build
     * stay counted. The new SegmentItems have no views, so resetView creates fresh ones.
     */
    public void refreshData() {
        if (mAdapter == null) {
            return;
        }
        mCornerViewContainer.removeAllViews();
        mDisplayItemDataList.clear();
        mCornerViewList.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            SegmentItem segmentItem = new SegmentItem();
            segmentItem.title = mAdapter.getTitle(i);
            segmentItem.highlightImg = mAdapter.getHiglightImg(i);
            segmentItem.normalImg = mAdapter.getNormalImg(i);
            segmentItem.customHighlightView = mAdapter.getCustomHighlightView(i);
            segmentItem.customNormalView = mAdapter.getCustomNormalView(i);
            if (!TextUtils.isEmpty(segmentItem.highlightImg)) {
                pushLoadFlag();
            }
            if (!TextUtils.isEmpty(segmentItem.normalImg)) {
                pushLoadFlag();
            }
            segmentItem.position = i;
            mDisplayItemDataList.add(segmentItem);
            // One null slot per item keeps mCornerViewList aligned by index with the items.
            mCornerViewList.add(null);
        }
        resetView();
    }

    /**
     * 刷新View，适用于之后item个数不变，但数据更新的情况
     */
    public void refreshView() {
        // Meant for an unchanged item count: each existing item view is rewritten from the adapter
        // without being recreated. With no items yet it falls back to setAdapter. With a changed
        // count the loop is skipped and only the delayed refresh below can run.
        if (mDisplayItemDataList == null || mAdapter == null) return;
        if (mDisplayItemDataList.size() == 0) {
            this.setAdapter(mAdapter);
            return;
        }

        if (mDisplayItemDataList.size() == mAdapter.getCount()) {
            for (int i = 0; i < mDisplayItemDataList.size(); i++) {
                SegmentItem segmentItem = mDisplayItemDataList.get(i);
                if (segmentItem == null || segmentItem.itemView == null) continue;

                segmentItem.normalImg = mAdapter.getNormalImg(i);
                // These setters start new Glide loads that are not counted with pushLoadFlag.
                // Their callbacks still call popLoadFlag, which stays at zero and posts
                // forceRefreshSelected again.
                segmentItem.itemView.setNormalImg(mAdapter.getNormalImg(i));
                segmentItem.highlightImg = mAdapter.getHiglightImg(i);
                segmentItem.itemView.setHighlightImg(mAdapter.getHiglightImg(i));
                segmentItem.title = mAdapter.getTitle(i);
                segmentItem.itemView.setText(mAdapter.getTitle(i));
                // The custom views are taken from the SegmentItem recorded at build time and are
                // not re-read from the adapter. They must be applied after the image setters,
                // which rewrite the visibility of titles and images.
                segmentItem.itemView.setCustomHighlightView(segmentItem.customHighlightView);
                segmentItem.itemView.setCustomNormalView(segmentItem.customNormalView);
                segmentItem.itemView.setNormalTextStyleId(mNormalTextStyleResId);
                segmentItem.itemView.setNormalBgResId(mNormalBgResId);
                segmentItem.itemView.setNormalTextColor(mNormalTextColor);
                segmentItem.itemView.setHighlightTextStyleId(mHighlightTextStyleResId);
                segmentItem.itemView.setHighlightTextColor(mHighlightTextColor);
                // 没有图片时使用默认文字padding
                if (TextUtils.isEmpty(segmentItem.normalImg) && TextUtils.isEmpty(segmentItem.highlightImg)) {
                    // Only items without images get their padding reset here; items with images
                    // keep the padding they already have.
                    segmentItem.itemView.setPadding(mWordingPadding.left, mWordingPadding.top, mWordingPadding.right, mWordingPadding.bottom);
                }

                // Replaces the existing listener with the same flow as in resetView.
                segmentItem.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnSwitchInterceptListener != null && mOnSwitchInterceptListener.shouldIntercept(mNowPosition, segmentItem.position))
                            return;
                        if (mOnSwitchListener != null) {
                            mOnSwitchListener.onSegmentSwitched(mNowPosition, segmentItem.position);
                        }
                        switchSegment(segmentItem.position);
                    }
                });
            }
        }

        // 没有图片在加载时，直接刷新选中状态
        if (imgLoadFlag == 0) {
            // With loads pending, popLoadFlag posts forceRefreshSelected instead once the last
            // load finishes.
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshSelected();
                }
            }, 200);
        }
    }

    public void resetView() {
        // Fills the emptied item row from mDisplayItemDataList, creating a DisplayItemView only
        // for items that lack one. It then adds optional end spacers and, when nothing is loading,
        // posts refreshSelected.
        if ((mDisplayItemDataList == null) || (mDisplayItemDataList.isEmpty())) {
            return;
        }
        DeviceUtils.dp2px(getContext(), 1);
        mDataLayout.removeAllViews();
        for (int i = 0; i < mDisplayItemDataList.size(); i++) {
            SegmentItem segmentItem = mDisplayItemDataList.get(i);
            if (segmentItem == null) continue;

            // Existing item views are only re-added, not reconfigured. A new view is configured
            // from its SegmentItem here, and its image setters start the loads that setAdapter or
            // refreshData counted.
            if (segmentItem.itemView == null) {
                segmentItem.itemView = new DisplayItemView(getContext());
                segmentItem.itemView.position = segmentItem.position;
                segmentItem.itemView.setNormalImg(segmentItem.normalImg);
                segmentItem.itemView.setHighlightImg(segmentItem.highlightImg);
                segmentItem.itemView.setText(segmentItem.title);
                segmentItem.itemView.setNormalTextStyleId(mNormalTextStyleResId);
                segmentItem.itemView.setNormalBgResId(mNormalBgResId);
                segmentItem.itemView.setNormalTextColor(mNormalTextColor);
                segmentItem.itemView.setHighlightTextStyleId(mHighlightTextStyleResId);
                segmentItem.itemView.setHighlightTextColor(mHighlightTextColor);
                // 有图片时不保留上下默认padding
                if (TextUtils.isEmpty(segmentItem.normalImg) && TextUtils.isEmpty(segmentItem.highlightImg)) {
                    // For example, with the default padding an item without images gets
                    // 6dp/3dp/6dp/3dp, while one with any image gets 6dp left and right and no
                    // vertical padding.
                    segmentItem.itemView.setPadding(mWordingPadding.left, mWordingPadding.top, mWordingPadding.right, mWordingPadding.bottom);
                } else {
                    segmentItem.itemView.setPadding(mWordingPadding.left, 0, mWordingPadding.right, 0);
                }
                segmentItem.itemView.setCustomHighlightView(segmentItem.customHighlightView);
                segmentItem.itemView.setCustomNormalView(segmentItem.customNormalView);
                segmentItem.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is told before switchSegment, so mNowPosition still holds
                        // the old index. Clicking the selected item still notifies it, even though
                        // switchSegment then returns without doing anything.
                        if (mOnSwitchInterceptListener != null && mOnSwitchInterceptListener.shouldIntercept(mNowPosition, segmentItem.position))
                            return;
                        if (mOnSwitchListener != null) {
                            mOnSwitchListener.onSegmentSwitched(mNowPosition, segmentItem.position);
                        }
                        switchSegment(segmentItem.position);
                    }
                });
            }
            // Each item is as wide as its content, plus mItemMargin.
            if (!isDivideEqually) {// 子 View 根据内容调整宽度
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.setMargins(mItemMargin.left, mItemMargin.top, mItemMargin.right, mItemMargin.bottom);
                mDataLayout.addView(segmentItem.itemView, layoutParams);
            } else {// 子 View 均分屏幕宽度
                // Integer division: a 1000 px bar with 3 items gives 333 each, leaving 1 px
                // unused. If mTotalWidth is still 0, because there was no layout and no
                // setTotalWidth call, every item gets width 0.
                int avgWidth = mTotalWidth / mDisplayItemDataList.size();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(avgWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.setMargins(mItemMargin.left, mItemMargin.top, mItemMargin.right, mItemMargin.bottom);
                mDataLayout.addView(segmentItem.itemView, layoutParams);
            }
        }
        // The same params object is shared by the leading and trailing spacers, which both get
        // mHorizontalPadding width.
        if (mHorizontalPadding > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mHorizontalPadding, LinearLayout.LayoutParams.WRAP_CONTENT);
            mDataLayout.addView(new View(getContext()), 0, layoutParams);
            mDataLayout.addView(new View(getContext()), mDataLayout.getChildCount(), layoutParams);
        }

        // 没有图片在加载时，直接刷新选中状态
        if (imgLoadFlag == 0) {
            // refreshSelected runs 200 ms later on the main looper, after the new items have had a
            // chance to be laid out.
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshSelected();
                }
            }, 200);
        }
    }

    public void setAdapter(SegmentAdapter adapter) {
        // Null is ignored. Old badge views are removed and every SegmentItem is recreated without
        // a view, so resetView inflates fresh ones. One load is counted per non-empty normal or
        // highlight URL and one empty badge slot is added per item. mNowPosition is not reset, so
        // the earlier selection index carries over.
        if (adapter == null) return;
        mAdapter = adapter;
        // 先重置数据
        mCornerViewContainer.removeAllViews();
        mDisplayItemDataList.clear();
        mCornerViewList.clear();

        // 重新设置数据
        for (int i = 0; i < mAdapter.getCount(); i++) {
            SegmentItem segmentItem = new SegmentItem();
            segmentItem.title = mAdapter.getTitle(i);
            segmentItem.highlightImg = mAdapter.getHiglightImg(i);
            segmentItem.normalImg = mAdapter.getNormalImg(i);
            segmentItem.customNormalView = mAdapter.getCustomNormalView(i);
            segmentItem.customHighlightView = mAdapter.getCustomHighlightView(i);
            if (!TextUtils.isEmpty(segmentItem.highlightImg)) {
                pushLoadFlag();
            }
            if (!TextUtils.isEmpty(segmentItem.normalImg)) {
                pushLoadFlag();
            }
            segmentItem.position = i;
            mDisplayItemDataList.add(segmentItem);
            mCornerViewList.add(null);
        }

        // 重新构建View
        resetView();
    }

    /**
     * The margins are only stored; they take effect on the next highlight move.
     */
    public void setAnimViewMargin(int left, int top, int right, int bottom) {
        mAnimViewMargin.left = left;
        mAnimViewMargin.top = top;
        mAnimViewMargin.right = right;
        mAnimViewMargin.bottom = bottom;
    }

    //外部设置背景
    public void setBackgroundShape(int color, int radius) {
        // Sets this view's own background to a rounded rectangle of the given color, with the
        // radius in dp.
        GradientDrawable gradientDrawable = getRoundCornerShape(color, radius);
        if (gradientDrawable == null) return;
        setBackground(gradientDrawable);
    }

    public void setDefaultPos(int position) {
        // The default position goes through switchSegment, so the switch listener is not told.
        // Before refreshSelected has run the highlight does not move; mNowPosition is still set
        // here, so the later refreshSelected places the highlight at this index.
        mDefaultPosition = position;
        switchSegment(mDefaultPosition);
        mNowPosition = position;
    }

    public void setDivideEqually(boolean divideEqually) {
        // Read only in resetView, so it must be changed before setAdapter or refreshData to have
        // an effect.
        isDivideEqually = divideEqually;
    }

    public void setHighlightBkgHeight(int height) {
        // A value of zero or less makes the switch methods use each item's own top and height.
        mHighlightBkgHeight = height;
    }

    public void setHighlightDrawable(Drawable drawable) {
        // mHighlightDrawableResId is left unchanged, so getHighlightDrawable keeps returning the
        // previous resource id.
        mHighlightDrawable = drawable;
        if (mAnimationBkgView != null) {
            mAnimationBkgView.setImageDrawable(mHighlightDrawable);
        }
    }

    public void setHighlightShape(int color, int radius) {
        // Like the Drawable setter, this replaces the highlight image at once and leaves
        // mHighlightDrawableResId unchanged.
        GradientDrawable gradientDrawable = getRoundCornerShape(color, radius);
        if (gradientDrawable == null) return;
        mHighlightDrawable = gradientDrawable;
        if (mAnimationBkgView != null) {
            mAnimationBkgView.setImageDrawable(gradientDrawable);
        }
    }

    /**
     * The style setters only store values. Item views pick them up when resetView creates them or
     * when refreshView applies them again.
     */
    public void setHighlightTextColor(int textColor) {
        mHighlightTextColor = textColor;
    }

    public void setHighlightTextStyleId(int styleId) {
        mHighlightTextStyleResId = styleId;
    }

    public void setHorizontalPadding(int padding) {
        // Read in resetView when it adds the end spacers.
        mHorizontalPadding = padding;
    }

    public void setImageMaxHeight(int imageMaxHeight) {
        // Read when normal-state images finish loading and when addCornerView places badges.
        this.mImageMaxHeight = imageMaxHeight;
    }

    public void setItemMargin(int left, int top, int right, int bottom) {
        // Applied to each item's params in resetView.
        mItemMargin.left = left;
        mItemMargin.top = top;
        mItemMargin.right = right;
        mItemMargin.bottom = bottom;
    }

    public void setNormalBgResId(int resId) {
        // Items in their normal look show this background; the selected look clears it.
        mNormalBgResId = resId;
    }

    public void setNormalTextColor(int textColor) {
        mNormalTextColor = textColor;
    }

    public void setNormalTextStyleId(int styleId) {
        mNormalTextStyleResId = styleId;
    }

    public void setOnSegmentTouchListener(SegmentTouchListener onTouchListener) {
        // Receives double taps on any item, with that item's position, through each
        // DisplayItemView's gesture detector.
        mOnTouchListener = onTouchListener;
    }

    public void setOnSwitchInterceptListener(SwitchInterceptListener switchInterceptListener) {
        // Consulted first on item clicks, where returning true drops the click. Programmatic
        // switches through switchSegment never consult it.
        mOnSwitchInterceptListener = switchInterceptListener;
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        // Called on item clicks and from switchSegment(int, boolean) when onTouch is true, with
        // the old and new index, before the highlight moves.
        mOnSwitchListener = onSwitchListener;
    }

    public void setTotalWidth(int totalWidth) {
        // Gives resetView a width to divide before layout has happened. onLayout overwrites it
        // until mHasLayout is set.
        mTotalWidth = totalWidth;
    }

    public void setWordingPadding(int left, int top, int right, int bottom) {
        // Applied as item padding when item views are created, with top and bottom dropped for
        // items that have images, and again in refreshView.
        mWordingPadding.left = left;
        mWordingPadding.right = right;
        mWordingPadding.top = top;
        mWordingPadding.bottom = bottom;
    }

    /**
     * 带过渡动画切换
     */
    public void switchItemWithAnim(int toPosition) {
        // Slides the highlight from the current item to toPosition: the left edge is animated and
        // the width is interpolated between the two right edges. The target gets its highlight
        // look when the slide is more than 90% done and again at the end. mNowPosition is not
        // changed here; switchSegment does that after the call.
        if (!mHasLayout) {
            return;
        }
        if ((mDisplayItemDataList == null) || (mDisplayItemDataList.isEmpty())) {
            return;
        }
        if (mAnimationBkgView == null) {
            return;
        }
        if (toPosition >= mDisplayItemDataList.size()) {
            return;
        }
        // When the current index is outside the list there is no rectangle to start from, so the
        // highlight jumps instead.
        if (mNowPosition >= mDisplayItemDataList.size()) {
            switchItemWithNoAnim(toPosition);
            return;
        }
        SegmentItem pastItemData = mDisplayItemDataList.get(mNowPosition);
        // The target's badge is hidden at the start, and again near and at the end of the slide.
        hideCornerView(toPosition);

        final SegmentItem nextItem = mDisplayItemDataList.get(toPosition);
        final DisplayItemView nextView = nextItem.itemView;

        int top = -1;
        // With a fixed band height the rectangles share this top and span the band height;
        // otherwise they follow the item's own top and bottom.
        if (mHighlightBkgHeight > 0) {
            top = mDataLayout.getTop() + (mTotalHeight - mHighlightBkgHeight) / 2;
        }
        final Rect fromRect = new Rect(0, 0, 0, 0);
        fromRect.left = pastItemData.itemView.getLeft();
        fromRect.top = top < 0 ? pastItemData.itemView.getTop() : top;
        fromRect.right = pastItemData.itemView.getLeft() + pastItemData.itemView.getWidth();
        fromRect.bottom = top < 0 ? pastItemData.itemView.getBottom() : (mHighlightBkgHeight < 0 ? pastItemData.itemView.getHeight() : mHighlightBkgHeight) + top;

        final Rect toRect = new Rect(0, 0, 0, 0);
        toRect.left = nextView.getLeft();
        toRect.top = top < 0 ? nextView.getTop() : top;
        toRect.right = nextView.getLeft() + nextView.getWidth();
        toRect.bottom = top < 0 ? nextView.getBottom() : top + (mHighlightBkgHeight < 0 ? nextView.getHeight() : mHighlightBkgHeight);

        if (lastAnimator != null) {
            lastAnimator.removeAllListeners();
            lastAnimator.cancel();
        }
        // Only the left edge is animated; the width and the fixed top and height are derived from
        // it in each update.
        final ValueAnimator animator = ValueAnimator.ofInt(fromRect.left, toRect.left);
        lastAnimator = animator;
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) return;
                if (animation.getAnimatedValue() == null) return;
                int animatedVal = (int) animation.getAnimatedValue();
                // Progress from 0 to 1. For example, sliding from left 0/right 100 to left
                // 300/right 420, the value 150 gives 0.5, the right edge 100 + 0.5 * 320 = 260,
                // and a width of 260 - 150 = 110 before insets.
                float alpha = (animatedVal - fromRect.left) * 1.0f / (toRect.left - fromRect.left);
                int width = (int) (fromRect.right + alpha * (toRect.right - fromRect.right));

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAnimationBkgView.getLayoutParams();
                layoutParams.leftMargin = mAnimViewMargin.left + animatedVal;
                // Height and top come from the target rectangle from the first frame on; only the
                // horizontal position and width change during the slide.
                layoutParams.height = toRect.height() - mAnimViewMargin.top - mAnimViewMargin.bottom;
                layoutParams.topMargin = toRect.top + mAnimViewMargin.top; // 垂直居中
                layoutParams.width = width - animatedVal - mAnimViewMargin.left - mAnimViewMargin.right;
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                mAnimationBkgView.setLayoutParams(layoutParams);
                // The target is switched to its highlight look shortly before the end, so it is
                // already highlighted in the last frames.
                if (alpha > 0.9f) {
                    hideCornerView(nextItem.position);
                    nextView.setItemState(DisplayItemView.STATE_SELECTED_STATIC);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Writes the exact target geometry and the final item state whatever the last
                // update left, then clears lastAnimator.
                lastAnimator = null;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAnimationBkgView.getLayoutParams();
                layoutParams.leftMargin = toRect.left + mAnimViewMargin.left;
                layoutParams.height = toRect.height() - mAnimViewMargin.top - mAnimViewMargin.bottom;
                layoutParams.topMargin = toRect.top + mAnimViewMargin.top; // 垂直居中
                layoutParams.width = toRect.right - toRect.left - mAnimViewMargin.left - mAnimViewMargin.right;
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                mAnimationBkgView.setLayoutParams(layoutParams);
                hideCornerView(nextItem.position);
                nextView.setItemState(DisplayItemView.STATE_SELECTED_STATIC);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * 不带过渡动画切换
     */
    public void switchItemWithNoAnim(int toPosition) {
        // Moves the highlight straight onto the item at toPosition, gives that item its highlight
        // look and hides its badge. Item bounds must already be laid out. mNowPosition is not
        // changed here.
        if (!mHasLayout) {
            return;
        }
        if ((mDisplayItemDataList == null) || (mDisplayItemDataList.isEmpty())) {
            return;
        }
        if (mAnimationBkgView == null) {
            return;
        }
        // toPosition itself is not range-checked here; every call in this class passes an index
        // already known to be inside the list.
        if (mDefaultPosition >= mDisplayItemDataList.size()) {
            return;
        }
        SegmentItem pastItemData = mDisplayItemDataList.get(toPosition);
        hideCornerView(toPosition);
        pastItemData.itemView.setItemState(DisplayItemView.STATE_SELECTED_STATIC);
        final Rect rect = new Rect(0, 0, 0, 0);
        int[] location = new int[2];

        pastItemData.itemView.getLocationInWindow(location);

        int top = -1;
        if (mHighlightBkgHeight > 0) {
            top = mDataLayout.getTop() + (mTotalHeight - mHighlightBkgHeight) / 2;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAnimationBkgView.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // For example, an item at left 20, 100x40, with insets of 4 on each side gives leftMargin
        // 24, width 92 and height 32; its top, or the band top, plus 4 becomes topMargin.
        layoutParams.leftMargin = pastItemData.itemView.getLeft() + mAnimViewMargin.left;
        layoutParams.topMargin = (top < 0 ? pastItemData.itemView.getTop() : top) + mAnimViewMargin.top; // 垂直居中
        layoutParams.height = (mHighlightBkgHeight <= 0 ? pastItemData.itemView.getHeight() : mHighlightBkgHeight) - mAnimViewMargin.top - mAnimViewMargin.bottom;
        layoutParams.width = pastItemData.itemView.getWidth() - mAnimViewMargin.left - mAnimViewMargin.right;

        mAnimationBkgView.setLayoutParams(layoutParams);
    }

    /**
     * @param toPosition 目标位置
     * @param onTouch 是否通知切换监听器
     */
    public void switchSegment(int toPosition, boolean onTouch) {
        // A programmatic switch that can notify the switch listener first when onTouch is true;
        // the intercept listener is never asked. An equal index returns without notifying.
        if (mNowPosition == toPosition) {
            return;
        }
        if (onTouch) {
            if (mOnSwitchListener != null) {
                mOnSwitchListener.onSegmentSwitched(mNowPosition, toPosition);
            }
        }
        switchSegment(toPosition);
    }

    /**
     * 刷新角标 View
     */
    public void updateCornerView() {
        // Re-syncs every item's badge with the adapter, for use after the adapter's badge data has
        // changed.
        if (mAdapter == null) return;
        if (mDisplayItemDataList == null || mDisplayItemDataList.isEmpty()) return;
        for (int i = 0; i < mDisplayItemDataList.size(); i++) {
            updateCornerView(i);
        }
    }

    public int getHighlightDrawable() {
        // Returns the id last passed to setHighlightDrawable(int), or 0 if it was never called;
        // the Drawable and shape setters do not change it.
        return mHighlightDrawableResId;
    }

    public int getDefaultPos() {
        // This is the index last passed to setDefaultPos, which may differ from getCurrentPos
        // after later switches.
        return mDefaultPosition;
    }

    public int getNormalTextStyleId() {
        return mNormalTextStyleResId;
    }

    public int getHighlightTextStyleId() {
        return mHighlightTextStyleResId;
    }

    public int getNormalTextColor() {
        return mNormalTextColor;
    }

    public int getHighlightTextColor() {
        return mHighlightTextColor;
    }

    /**
     * 切换到指定项, with or without the transition animation, whatever setNeedAnimSwitch says;
     * the switch listener is not told.
     */
    public void switchSegmentAnimated(int toPosition, boolean anim) {
        // The flag is saved and restored around the call, so the stored preference applies again
        // to the next switch.
        boolean needAnim = mNeedAnimSwitch;
        mNeedAnimSwitch = anim;
        switchSegment(toPosition);
        mNeedAnimSwitch = needAnim;
    }

    public void setHighlightDrawable(int resId) {
        // The id is kept for getHighlightDrawable, and the Drawable is loaded from resources and
        // shown at once.
        mHighlightDrawableResId = resId;
        mHighlightDrawable = getContext().getResources().getDrawable(resId);
        if (mAnimationBkgView != null) {
            mAnimationBkgView.setImageDrawable(mHighlightDrawable);
        }
    }

    public void updateCornerView(int position) {
        // A missing adapter, an empty list and out-of-range positions are ignored. The selected
        // item's badge is only hidden; any other position goes through unSelectItem, which also
        // resets that item's look.
        if (mAdapter == null) return;
        if (mDisplayItemDataList == null || mDisplayItemDataList.isEmpty()) return;
        if (position < 0 || position >= mDisplayItemDataList.size()) return;

        // 当前 tab 的角标隐藏
        if (position == mNowPosition) {
            hideCornerView(position);
            return;
        }

        unSelectItem(position);
    }

    /**
     * 切换到指定项
     */
    public void switchSegment(int toPosition) {
        // Switches without notifying the switch listener. The target item gets the highlight,
        // animated or not depending on mNeedAnimSwitch, and every other item is unselected so its
        // badge comes back. An out-of-range toPosition unselects all items and leaves mNowPosition
        // unchanged.
        if (mNowPosition == toPosition) {
            return;
        }
        if ((mDisplayItemDataList == null) || (mDisplayItemDataList.isEmpty())) {
            return;
        }
        for (int i = 0; i < mDisplayItemDataList.size(); i++) {
            if (toPosition == i) {
                if (mNeedAnimSwitch) {
                    // 过渡动画切换
                    switchItemWithAnim(toPosition);
                } else {
                    // 不用过渡动画切换
                    switchItemWithNoAnim(toPosition);
                }
                // This is updated after the switch call because switchItemWithAnim uses the old
                // value as the slide's starting item.
                mNowPosition = toPosition;
            } else {
                unSelectItem(i);
            }
        }
    }

    // 异步加载图片角标
    private void addDefaultCornerView(int position, String imageUrl) {
        // Loads the badge image with Glide, and CornerBitmapTarget posts the result to
        // addDefaultCornerView(int, Bitmap) on the main thread. The position is fixed when the
        // request is made, so the bitmap goes to that index even if items are rebuilt meanwhile.
        if (mDisplayItemDataList == null) return;
        if (mDisplayItemDataList.isEmpty()) return;

        // 还有图片在加载时不处理
        if (imgLoadFlag > 0) return;

        RequestOptions requestOptions = new RequestOptions();
        // Asks Glide for a bitmap in a non-hardware config before handing it to an ImageView.
        requestOptions.disallowHardwareConfig();
        GlideUtil.with(getContext()).asBitmap().load(imageUrl).apply(requestOptions).into(new CornerBitmapTarget(this, position));
    }

    /**
     * Per-position record built from the adapter. itemView is created by resetView. cornerImg is
     * the last badge URL that unSelectItem handled; it is empty when there is none or after
     * addCornerView could not place a badge.
     */
    public static class SegmentItem {
        public CharSequence title = "";
        public String cornerImg = "";// 角标图片
        public String highlightImg = "";// 高亮态图片
        public String normalImg = "";// 正常态图片
        public DisplayItemView itemView = null;
        public int position;
        public View customHighlightView = null;
        public View customNormalView = null;// 高亮态和正常态 自定义 View

        protected SegmentItem() {
        }
    }

    /**
     * Data source for the bar. Subclasses must supply the count, titles and both image URLs. The
     * badge methods default to no badge, and an empty image URL makes the item show its title for
     * that state.
     */
    public static abstract class SegmentAdapter {

        /**
         * 角标View
         */
        public View getCornerView(int position) {
            // When hasCornerView is true, a non-null view from here takes precedence over
            // getCornerImg.
            return null;
        }

        /**
         * 是否有角标
         */
        public boolean hasCornerView(int position) {
            // False removes any badge at this position whenever unSelectItem runs for it.
            return false;
        }

        /**
         * Called after a badge is placed or shown again, so the adapter can fill the view; it is
         * not called when a badge is hidden or removed.
         */
        public void updateCornerView(int position, View view) {

        }

        /**
         * 获取页数
         */
        public abstract int getCount();

        /**
         * 获取角标图片
         */
        public String getCornerImg(int position) {
            // An empty string removes any shown image badge; a change of URL reloads it.
            return "";
        }

        /**
         * 获取高亮态和正常态 自定义 View
         */
        public View getCustomHighlightView(int position) {
            // A non-null view replaces the title and image for the highlight state. It is detached
            // from any current parent and moved into the item.
            return null;
        }

        public View getCustomNormalView(int position) {
            return null;
        }

        /**
         * 获取高亮态图片
         */
        public abstract String getHiglightImg(int position);

        /**
         * 获取普通状态图片
         */
        public abstract String getNormalImg(int position);

        /**
         * 获取标题
         */
        public abstract CharSequence getTitle(int position);
    }

    /**
     * Adapter for text-only items: both image URLs default to empty, so items show their titles
     * and no image loads are counted.
     */
    public static abstract class SimpleSegmentAdapter extends SegmentAdapter {

        /**
         * 获取页数
         */
        @Override
        public abstract int getCount();

        /**
         * 获取高亮态图片
         */
        @Override
        public String getHiglightImg(int position) {
            return "";
        }

        /**
         * 获取普通状态图片
         */
        @Override
        public String getNormalImg(int position) {
            return "";
        }

        /**
         * 获取标题
         */
        @Override
        public abstract CharSequence getTitle(int position);
    }

    public interface OnSwitchListener {
        /**
         * oldIndex is the selection before the switch; the call happens before the highlight
         * moves.
         */
        public void onSegmentSwitched(int oldIndex, int newIndex);
    }

    public interface SegmentTouchListener {
        /**
         * pos is the position of the double-tapped item.
         */
        public void onDoubleTap(int pos);
    }

    public interface SwitchInterceptListener {
        /**
         * Return true to drop a click that would switch from index from to index to; neither the
         * switch listener nor switchSegment runs then.
         */
        boolean shouldIntercept(int from, int to);
    }

    /**
     * A single item. The normal and highlight titles and images are switched by alpha rather than
     * visibility, so the hidden ones still take up layout space. It is an inner class and reads
     * the outer view's listeners, bar sizes and load counter.
     */
    public class DisplayItemView extends FrameLayout {

        /**
         * STATE_NORMAL and STATE_SELECTED_DYNAMIC render the same. DYNAMIC marks an unselected
         * item that has a badge, and STATIC is the selected look.
         */
        static final int STATE_NORMAL = 2;
        static final int STATE_SELECTED_STATIC = 1;
        static final int STATE_SELECTED_DYNAMIC = 3;
        private ConstraintLayout highlightContainer = null; // 高亮状态容器
        private ImageView highlightImg = null; // 高亮状态图片
        private TextView highlightTitle = null; // 高亮状态文字
        private View customHighlightView = null; // 高亮状态自定义 View
        private ConstraintLayout normalContainer = null; // 非高亮状态容器
        private TextView normalTitle = null; // 非高亮状态文字
        private ImageView normalImg = null; // 非高亮状态图片
        private View customNormalView = null; // 非高亮状态自定义 View
        /**
         * Set by resetView from the SegmentItem; it is reported on double tap.
         */
        private int position = -1; // 当前位置
        private int state = STATE_NORMAL; // 当前 View 展示状态（高亮/非高亮）
        private int normalBgResId;
        private GestureDetectorCompat gestureDetector;
        /**
         * Only double taps are handled, and they are reported through the outer
         * SegmentTouchListener if one is set.
         */
        private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnTouchListener != null) mOnTouchListener.onDoubleTap(position);
                return true;
            }
        };

        public DisplayItemView(@NonNull Context context) {
            super(context);
            initViews();
        }

        /**
         * The container sizes exist only after layout. Before that they are 0, which makes
         * addCornerView give up and clear cornerImg.
         */
        private int getHighlightContainerWidth() {
            View view = findViewById(R.id.highlight_container);
            if (view == null) return 0;
            return view.getWidth();
        }

        private int getNormalContainerHeight() {
            View view = findViewById(R.id.normal_container);
            if (view == null) return 0;
            return view.getHeight();
        }

        private int getNormalContainerWidth() {
            View view = findViewById(R.id.normal_container);
            if (view == null) return 0;
            return view.getWidth();
        }

        /**
         * The item layout is inflated into this view, its children are looked up, and the item
         * starts in the normal look.
         */
        private void initViews() {
            LayoutInflater.from(getContext()).inflate(R.layout.view_segment_control_item, this, true);
            highlightContainer = findViewById(R.id.highlight_container);
            highlightImg = findViewById(R.id.highlight_img);
            highlightTitle = findViewById(R.id.highlight_title);
            normalContainer = findViewById(R.id.normal_container);
            normalTitle = findViewById(R.id.normal_title);
            normalImg = findViewById(R.id.normal_img);
            setItemState(STATE_NORMAL);

            gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
        }

        /**
         * Removes the previous custom view, detaches the new one from any parent, gives it a fixed
         * id and centers it in the container by constraining all four edges to the parent.
         */
        private void replaceCustomView(View customView, int id, View old, ViewGroup parent) {
            if (old != null) parent.removeView(old);
            if (customView.getParent() != null && customView.getParent() instanceof ViewGroup)
                ((ViewGroup) customView.getParent()).removeView(customView);
            customView.setId(id);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            parent.addView(customView, layoutParams);
        }

        /**
         * Other state values are stored but change nothing. The selected look removes this item's
         * background so that the highlight drawn behind the row shows through.
         */
        public void setItemState(int state) {
            this.state = state;
            switch (state) {
                case STATE_NORMAL:
                case STATE_SELECTED_DYNAMIC: {
                    if (normalTitle != null) normalTitle.setAlpha(1f);
                    if (normalImg != null) normalImg.setAlpha(1f);
                    if (customNormalView != null) customNormalView.setVisibility(VISIBLE);
                    if (highlightTitle != null) highlightTitle.setAlpha(0f);
                    if (highlightImg != null) highlightImg.setAlpha(0f);
                    if (customHighlightView != null) customHighlightView.setVisibility(GONE);
                    setBackgroundResource(normalBgResId);
                    break;
                }
                case STATE_SELECTED_STATIC: {
                    if (normalTitle != null) normalTitle.setAlpha(0f);
                    if (normalImg != null) normalImg.setAlpha(0f);
                    if (customNormalView != null) customNormalView.setVisibility(GONE);
                    if (highlightTitle != null) highlightTitle.setAlpha(1f);
                    if (highlightImg != null) highlightImg.setAlpha(1f);
                    if (customHighlightView != null) customHighlightView.setVisibility(VISIBLE);
                    setBackgroundResource(0);
                    break;
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event goes to the gesture detector and the FrameLayout result is still
            // returned, so the click listener keeps working alongside double-tap detection.
            if (gestureDetector != null) gestureDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }

        public void setCustomHighlightView(View customView) {
            // Null keeps any earlier custom view. This must run after setHighlightImg, which
            // rewrites the visibility of the title and image. INVISIBLE keeps their space in the
            // container.
            if (customView == null) return;
            replaceCustomView(customView, R.id.segmented_custom_highlight_id, customHighlightView, highlightContainer);
            customHighlightView = customView;
            customView.setVisibility(state == STATE_SELECTED_STATIC ? VISIBLE : GONE);
            highlightTitle.setVisibility(INVISIBLE);
            highlightImg.setVisibility(INVISIBLE);
        }

        public void setCustomNormalView(View customView) {
            // Null keeps any earlier custom view. This must run after setNormalImg, which rewrites
            // the visibility of the title and image.
            if (customView == null) return;
            replaceCustomView(customView, R.id.segmented_custom_normal_id, customNormalView, normalContainer);
            customNormalView = customView;
            customView.setVisibility(state == STATE_SELECTED_STATIC ? GONE : VISIBLE);
            normalTitle.setVisibility(INVISIBLE);
            normalImg.setVisibility(INVISIBLE);
        }

        public void setHighlightImg(String highlightImg) {
            // An empty URL shows the title and hides the image; any other URL shows only the image
            // and loads it.
            boolean emptyTitle = TextUtils.isEmpty(highlightImg);
            if (this.highlightImg != null) this.highlightImg.setVisibility(emptyTitle ? GONE : VISIBLE);
            if (this.highlightTitle != null) this.highlightTitle.setVisibility(emptyTitle ? VISIBLE : GONE);

            if (TextUtils.isEmpty(highlightImg)) return;

            if (this.highlightImg != null) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.disallowHardwareConfig();
                GlideUtil.with(getContext()).asBitmap().load(highlightImg).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        if (h == 0) {
                            popLoadFlag();
                            return;
                        }

                        ViewGroup.LayoutParams layoutParams = DisplayItemView.this.highlightImg.getLayoutParams();
                        // A bitmap taller than the bar is scaled down to the bar height; for
                        // example 200x100 in a 48 px bar gives 96x48. Before the first layout
                        // mTotalHeight is 0, so the image is sized 0x0.
                        if (mTotalHeight >= h) {
                            layoutParams.height = h;
                            layoutParams.width = w;
                        } else {
                            layoutParams.height = mTotalHeight;
                            layoutParams.width = w * mTotalHeight / h;
                        }
                        DisplayItemView.this.highlightImg.setLayoutParams(layoutParams);
                        DisplayItemView.this.highlightImg.setImageBitmap(resource);
                        // The counter is popped on success, on a zero-height bitmap and on
                        // failure, so every load started here releases exactly one count.
                        popLoadFlag();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        popLoadFlag();
                    }
                });
            }
        }

        public void setHighlightTextColor(int highlightTextColor) {
            if (highlightTitle != null) highlightTitle.setTextColor(highlightTextColor);
        }

        public void setHighlightTextStyleId(int highlightTextStyleResId) {
            if (highlightTitle != null)
                highlightTitle.setTextAppearance(getContext(), highlightTextStyleResId);
        }

        public void setNormalBgResId(int resId) {
            // The background is applied at once, whatever the current state; the next setItemState
            // applies or clears it according to that state.
            normalBgResId = resId;
            setBackgroundResource(resId);
        }

        public void setNormalImg(String normalImg) {
            // An empty URL shows the title and hides the image; any other URL shows only the image
            // and loads it.
            boolean emptyTitle = TextUtils.isEmpty(normalImg);
            if (this.normalImg != null) this.normalImg.setVisibility(emptyTitle ? GONE : VISIBLE);
            if (normalTitle != null) normalTitle.setVisibility(emptyTitle ? VISIBLE : GONE);

            if (TextUtils.isEmpty(normalImg)) return;

            if (this.normalImg != null) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.disallowHardwareConfig();
                GlideUtil.with(getContext()).asBitmap().load(normalImg).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        if (h == 0) {
                            popLoadFlag();
                            return;
                        }

                        ViewGroup.LayoutParams layoutParams = DisplayItemView.this.normalImg.getLayoutParams();
                        // Images no taller than imgHeight are scaled up to it; for example a max
                        // of 30 and a 60x20 bitmap give 90x30. Taller ones use the bar height
                        // instead: 60x40 in a 48 px bar gives 72x48.
                        int imgHeight = mImageMaxHeight > 0 ? mImageMaxHeight : mTotalHeight;
                        if (imgHeight < h) {
                            layoutParams.height = mTotalHeight;
                            layoutParams.width = w * mTotalHeight / h;
                        } else {
                            layoutParams.height = imgHeight;
                            layoutParams.width = w * imgHeight / h;
                        }
                        DisplayItemView.this.normalImg.setLayoutParams(layoutParams);
                        DisplayItemView.this.normalImg.setImageBitmap(resource);
                        popLoadFlag();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        popLoadFlag();
                    }
                });
            }
        }

        public void setNormalTextColor(int normalTextColor) {
            if (normalTitle != null) normalTitle.setTextColor(normalTextColor);
        }

        public void setNormalTextStyleId(int normalTextStyleResId) {
            if (normalTitle != null)
                normalTitle.setTextAppearance(getContext(), normalTextStyleResId);
        }

        public void setText(CharSequence title) {
            // Both state titles get the same text, so switching states does not change the
            // wording.
            if (normalTitle != null) normalTitle.setText(title);
            if (highlightTitle != null) highlightTitle.setText(title);
        }
    }
}

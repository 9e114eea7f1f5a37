/*
 * Lays out RecyclerView items in one horizontal row that scrolls like a carousel and snaps to an
 * item when scrolling stops. onLayoutChildren measures position 0 once and treats every item as
 * that size. It stores a fixed frame per position, spaced item width plus mIntervalDistance apart.
 * mOffsetAll is the one scroll state: layoutItems shifts the frames by it, recycling views that
 * leave the window and attaching views that enter. layoutItem then applies optional scale, alpha
 * and grey effects based on each view's on-screen left edge. Programmatic scrolls and the idle
 * snap animate mOffsetAll with a ValueAnimator, and onSelectedCallBack turns the offset into the
 * position reported to OnSelected.
 */
package com.tencent.gamehelper.personcenter.battle.pg.seasonoverview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public class HorzionAniLayoutManger extends RecyclerView.LayoutManager {
    private static int SCROLL_LEFT = 1;                              //向左滚动
    private static int SCROLL_RIGHT = 2;                             // 向右滚动
    private int mOffsetAll = 0;                                      //所有Item的偏移量求和
    private int mDecoratedChildWidth = 0;                            //Item宽度
    private int mDecoratedChildHeight = 0;                           //ITem高度
    private float mIntervalRatio = 0.5f;                             //Item间隔占Item自身宽度的比例
    /**
     * Reset to mIntervalDistance on each layout. It is the left edge of item 0 and the on-screen
     * left edge of whichever item is exactly selected.
     */
    private int mStartX = 0;
    private int mStartY = 0;
    /**
     * Content-space frame of every adapter position, rebuilt by onLayoutChildren. Frames never
     * move; scrolling only subtracts mOffsetAll when placing views.
     */
    private SparseArray<Rect> mAllItemFrames = new SparseArray<>();
    /**
     * Whether each position has an attached view, so layoutItems never adds the same position
     * twice.
     */
    private SparseBooleanArray mHasAttachedItems = new SparseBooleanArray();
    private int mSelectPosition = 0;                                //选中的position
    private int mLastSelectPosition = 0;                            //最后一次选中的position
    private boolean mIsFlatFlow = false;                            //是否平排展示View不对Item进行缩放
    private boolean mItemGradualGrey = false;                       //是否对Item进行渐变成灰色处理
    private boolean mItemGradualAlpha = false;                      //是否对Item进行渐渐变成半透明处理
    private int mIntervalDistance = 0;                              //间隔距离
    private int direction = SCROLL_RIGHT;
    private OnSelected mSelectedListener;
    private ValueAnimator mAnimation;
    /**
     * Stored at the end of the first full layout. While they are null, scrollToPosition and
     * smoothScrollToPosition only record mSelectPosition for onLayoutChildren to apply.
     */
    private RecyclerView.Recycler mRecycle;
    private RecyclerView.State mState;

    /**
     * @param isFlat              支持平排展示View不做缩放处理
     * @param isGrey              支持渐变成灰色变化
     * @param isAlpha             支持渐变成半透明变化
     * @param intervalRatio       支持自定义Item间隔占宽比
     * @param intervalDistance    间隔距离
     */
    public HorzionAniLayoutManger(boolean isFlat, boolean isGrey, boolean isAlpha, float intervalRatio, int intervalDistance) {
        mIsFlatFlow = isFlat;
        mItemGradualGrey = isGrey;
        mItemGradualAlpha = isAlpha;
        // A negative ratio, the Builder default of -1, keeps 0.5, or 1.1 when flat. The ratio only
        // feeds computeScale and computeAlpha, not the spacing.
        if (intervalRatio >= 0) {
            mIntervalRatio = intervalRatio;
        } else {
            if (isFlat) {
                mIntervalRatio = 1.1f;
            }
        }
        mIntervalDistance = intervalDistance;
    }

    public interface OnSelected {
        void onItemSelected(int position);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        //支持横向滚动
        return true;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        //清理缓存数据
        removeAllViews();
        mRecycle = null;
        mState = null;
        mOffsetAll = 0;
        mSelectPosition = 0;
        mLastSelectPosition = 0;
        mHasAttachedItems.clear();
        mAllItemFrames.clear();
        if (mAnimation != null && mAnimation.isRunning()) {
            mAnimation.cancel();
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //适配器没数据或处于preLayout时需要return
        if (getItemCount() <= 0 || state.isPreLayout()) {
            mOffsetAll = 0;
            return;
        }

        //这里先清空一遍后续优化
        mAllItemFrames.clear();
        //这里先清空一遍后续优化
        mHasAttachedItems.clear();

        //item宽度和高度,只计算一次即可
        View scrap = recycler.getViewForPosition(0);
        addView(scrap);
        measureChildWithMargins(scrap, 0, 0);
        int decorationWidth = getDecoratedMeasuredWidth(scrap);
        int decorationHeight = getDecoratedMeasuredHeight(scrap);
        mDecoratedChildWidth = decorationWidth;
        mDecoratedChildHeight = decorationHeight;

        mStartX = mIntervalDistance;
        float offset = mStartX;
        // Example: width 300 and mIntervalDistance 20 give a step of 320, so item 0 spans 20..320,
        // item 1 spans 340..640, and item i starts at 20 + 320·i.
        for (int i = 0; i < getItemCount(); i++) {
            Rect frame = mAllItemFrames.get(i);
            if (frame == null) {
                frame = new Rect();
            }
            float widthLeft = offset;
            float widthRight = widthLeft + mDecoratedChildWidth;
            float heightTop = mStartY;
            float heightDown = mStartY + mDecoratedChildHeight;
            frame.set(Math.round(widthLeft), Math.round(heightTop), Math.round(widthRight), Math.round(heightDown));
            mAllItemFrames.put(i, frame);
            mHasAttachedItems.put(i, false);
            offset = offset + getIntervalDistance();
        }
        detachAndScrapAttachedViews(recycler);
        //mRecycle == null || mState == null 表示首次布局, 若之前已设置了选中位置, 直接摆到对应位置, 不做动画
        if (mRecycle == null || mState == null) {
            if (mSelectPosition != 0) {
                mOffsetAll = calculateOffsetForPosition(mSelectPosition);
                onSelectedCallBack();
            }
        }
        // If the item count or width shrinks, the old offset can exceed the new maximum. Clamping
        // it and reporting the selection again keeps the row ending at the last item.
        if (mOffsetAll > getMaxOffset()) {
            mOffsetAll = Math.round(getMaxOffset());
            onSelectedCallBack();
        }
        //按向右的方向摆放当前可见的Item
        layoutItems(recycler, state, SCROLL_RIGHT);

        // Saved so animation frames and scrollToPosition can lay out children outside a layout
        // pass.
        mRecycle = recycler;
        mState = state;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        switch (state) {
            //当屏幕停止滚动，加速居中
            case RecyclerView.SCROLL_STATE_IDLE:
                fixOffsetWhenFinishScroll();
                break;
            //拖拽滚动
            case RecyclerView.SCROLL_STATE_DRAGGING:
                break;
            //惯性滚动
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A user drag stops any running snap or programmatic animation, so the two don't both
        // write mOffsetAll.
        if (mAnimation != null && mAnimation.isRunning()) {
            mAnimation.cancel();
        }

        // Example: at offset 100, a dx of -150 scrolls only -100. Returning less than dx tells
        // RecyclerView the edge was reached.
        int willScroll = dx;
        // 到达左边界时只滚动到边界
        if (mOffsetAll + dx < 0) {
            willScroll = -mOffsetAll;
            // 到达右边界时: 最大的偏移量 - 当前偏移量 = 距离
        } else if (mOffsetAll + dx > getMaxOffset()) {
            willScroll = (int) (getMaxOffset() - mOffsetAll);
        }

        mOffsetAll += willScroll;
        // Records the last drag direction; fixOffsetWhenFinishScroll reads it to decide which way
        // to snap.
        direction = dx > 0 ? SCROLL_RIGHT : SCROLL_LEFT;

        layoutItems(recycler, state, direction);
        return willScroll;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Before the first layout there is no recycler to animate with, so the position is only
        // stored and onLayoutChildren applies it without animation.
        final int targetOffset = calculateOffsetForPosition(position);
        int currentOffset = mOffsetAll;
        if (mRecycle != null && mState != null) {
            startScroll(currentOffset, targetOffset);
        } else {
            mSelectPosition = position;
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position > getItemCount() - 1) {
            return;
        }
        mOffsetAll = calculateOffsetForPosition(position);

        if (mRecycle != null && mState != null) {
            // Direction here only decides whether newly added views go to the front or back of the
            // child list.
            int direction = position > mSelectPosition ? SCROLL_RIGHT : SCROLL_LEFT;
            layoutItems(mRecycle, mState, direction);
            onSelectedCallBack();
        } else {
            mSelectPosition = position;
        }
    }

    public void setOnSelectedListener(OnSelected listener) {
        mSelectedListener = listener;
    }

    /**
     * 计算指定位置对应的偏移量
     *
     * @param position
     * @return
     */
    private int calculateOffsetForPosition(int position) {
        // Example with a step of 320: position 3 gives offset 960, which puts item 3's left edge
        // at mStartX.
        return Math.round(getIntervalDistance() * position);
    }

    private int getVerticalSpace() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    private int getHorizontalSpace() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * Offset at which the last item is selected: 5 items with a step of 320 give 1280.
     */
    private float getMaxOffset() {
        return (getItemCount() - 1) * (getIntervalDistance());
    }

    // 相邻Item之间的距离: Item宽度 + 间隔距离
    private float getIntervalDistance() {
        return mDecoratedChildWidth + mIntervalDistance;
    }

    /**
     * 使用ValueAnimator做滚动动画
     *
     * @param currentOffset
     * @param targetOffset
     */
    private void startScroll(int currentOffset, int targetOffset) {
        //防止重复添加动画时叠加
        if (mAnimation != null && mAnimation.isRunning()) {
            mAnimation.cancel();
        }
        final int direction = currentOffset < targetOffset ? SCROLL_RIGHT : SCROLL_LEFT;

        // Animates mOffsetAll over 500 ms with deceleration, laying out again on every frame. The
        // selection callback fires from onAnimationEnd, not per frame.
        mAnimation = ValueAnimator.ofFloat(currentOffset, targetOffset);
        mAnimation.setDuration(500);
        mAnimation.setInterpolator(new DecelerateInterpolator());
        mAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffsetAll = Math.round((Float) animation.getAnimatedValue());
                layoutItems(mRecycle, mState, direction);
            }
        });
        mAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onSelectedCallBack();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimation.start();
    }

    private void onSelectedCallBack() {
        // Rounds to the nearest item: offset 500 with step 320 gives 1.5625, so position 2. The
        // listener fires only when this differs from the last reported position, so repeated calls
        // at the same spot stay silent.
        mSelectPosition = Math.round((mOffsetAll / getIntervalDistance()));
        if (mSelectedListener != null && mSelectPosition != mLastSelectPosition) {
            mSelectedListener.onItemSelected(mSelectPosition);
        }
        mLastSelectPosition = mSelectPosition;
    }

    /**
     * 排列子View
     * 核心逻辑:
     * 回收不在显示区域内的View, 重新摆放仍可见的View, 并添加新进入显示区域的View.
     *
     * @param recycler
     * @param state
     * @param scrollDirection
     */
    private void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state, int scrollDirection) {

        //跳过preLayout，preLayout主要用于支持动画
        if (state.isPreLayout()) {
            return;
        }

        // displayFrame 表示当前的显示区域
        Rect displayFrame = new Rect(mOffsetAll, 0, mOffsetAll + getHorizontalSpace(), getVerticalSpace());

        /**
         * 遍历已添加的子View, 与显示区域不相交的移除回收, 相交的重新摆放
         */
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Children are visited from the last index down because removing one shifts the
            // indices of the children after it.
            int position = getPosition(getChildAt(i));
            View child = getChildAt(i);
            Rect rect = mAllItemFrames.get(position);

            if (!Rect.intersects(displayFrame, rect)) {
                //将不在屏幕上面的View移除
                removeAndRecycleView(child, recycler);
                mHasAttachedItems.put(position, false);
            } else {
                //重新layout需要展示的View
                layoutItem(child, mAllItemFrames.get(position));
                mHasAttachedItems.put(position, true);
            }
        }

        // Every position is tested against the window, so this loop grows with the item count
        // rather than with the visible items.
        for (int i = 0; i < getItemCount(); i++) {
            //与显示区域相交且尚未添加的Item, 从Recycler取出View添加进去
            if (Rect.intersects(displayFrame, mAllItemFrames.get(i)) && !mHasAttachedItems.get(i)) {
                View scrap = recycler.getViewForPosition(i);
                measureChildWithMargins(scrap, 0, 0);

                //重新展示，如果是左滑或平排展示则插入到第一个位置，否则插入到最后位置
                if (scrollDirection == SCROLL_LEFT || mIsFlatFlow) {
                    // Index 0 is drawn first. Views entering from the left, or every new view in
                    // flat mode, therefore sit beneath views already attached.
                    addView(scrap, 0);
                } else {
                    addView(scrap);
                }

                layoutItem(scrap, mAllItemFrames.get(i));
                mHasAttachedItems.put(i, true);
            }
        }

    }

    /**
     * 对子View进行位置摆放、缩放、变色处理
     *
     * @param child
     * @param rect
     */
    private void layoutItem(View child, Rect rect) {
        // Subtracting mOffsetAll turns the content-space frame into a screen position. The same
        // shifted left edge drives scale, alpha and grey.
        layoutDecorated(child, rect.left - mOffsetAll, rect.top, rect.right - mOffsetAll, rect.bottom);
        //当平排View不进行缩放处理
        if (!mIsFlatFlow) {
            child.setScaleX(computeScale(rect.left - mOffsetAll));
            child.setScaleY(computeScale(rect.left - mOffsetAll));
        }
        if (mItemGradualAlpha) {
            child.setAlpha(computeAlpha(rect.left - mOffsetAll));
        }
        if (mItemGradualGrey) {
            greyItem(child, rect);
        }
    }

    /**
     * 对Item执行变灰处理
     *
     * @param child 对应View
     * @param rect  对应数据的Rect
     */
    private void greyItem(View child, Rect rect) {
        // At greyscale 1 the matrix is the identity and its offset column is 0, so the centred
        // item keeps its colours. Lower values scale the colour channels down and add the fixed
        // offsets.
        final float greyscale = computeGreyScale(rect.left - mOffsetAll);
        ColorMatrix cm = new ColorMatrix(new float[]{
                greyscale, 0, 0, 0, 120 * (1 - greyscale),
                0, greyscale, 0, 0, 120 * (1 - greyscale),
                0, 0, greyscale, 0, 120 * (1 - greyscale),
                0, 0, 0, 1, 250 * (1 - greyscale),
        });
        Paint greyPaint = new Paint();
        greyPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        //硬件加速
        child.setLayerType(View.LAYER_TYPE_HARDWARE, greyPaint);
        // A fully coloured item drops the hardware layer and filter, so only off-centre items are
        // drawn through an offscreen layer.
        if (greyscale >= 1.0f) {
            child.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * 公式 (1 - |x + w/2 - h| / h) ^ 0.8, 取值限制在 [0.1, 1]
     * w为Item的宽度, h为横向可用空间的一半, |x + w/2 - h|为该Item中心距离居中位置的距离
     *
     * @param x Item左边界到RecyclerView左边界的距离。
     */
    private float computeGreyScale(int x) {
        // Example with horizontal space 1080 and width 300: x 390 centres the item, giving
        // distance 0 and result 1. x 20 gives distance 370, so 1 - 370/540 ≈ 0.315, and 0.315^0.8
        // ≈ 0.40. Both halvings use integer division.
        float dValue = Math.abs((float) (x + mDecoratedChildWidth / 2) - getHorizontalSpace() / 2);
        float minValue = 1 - dValue * 1.0f / (getHorizontalSpace() / 2);
        return (float) Math.pow(minValue > 1.0f ? 1.0f : minValue < 0.1 ? 0.1f : minValue, 0.8);
    }

    /**
     * 公式 1 - |x - s| / |s + w / r|, 取值限制在 [0, 1]
     * s为起始位置, w为Item的宽度, r为Item间隔占宽比
     *
     * @param x Item左边到RecyclerView左边的距离
     */
    private float computeScale(int x) {
        // Scale is 1 when the left edge sits at mStartX, the selected slot. Example with mStartX
        // 20, width 300 and ratio 0.5: maxVisible is 620, so x 340 gives 1 - 320/620 ≈ 0.48, and
        // scale reaches 0 at x 640.
        float maxVisible = mStartX + mDecoratedChildWidth / mIntervalRatio;
        float value = 1 - Math.abs(x - mStartX) * 1.0f / (Math.abs(maxVisible));
        if (value < 0) {
            value = (float) 0;
        } else if (value > 1) {
            value = (float) 1;
        }
        return value;
    }

    /**
     * Same curve as computeScale, but floored at 0.3 so distant items stay faintly visible instead
     * of disappearing.
     */
    private float computeAlpha(int x) {
        float maxVisible = mStartX + mDecoratedChildWidth / mIntervalRatio;
        float value = 1 - Math.abs(x - mStartX) * 1.0f / (Math.abs(maxVisible));
        if (value < 0.3f) {
            value = (float) 0.3;
        } else if (value > 1) {
            value = (float) 1;
        }
        return value;
    }

    /**
     * 自动校正位置
     */
    private void fixOffsetWhenFinishScroll() {
        int fixOffset;
        // Truncation picks the item at or left of the offset. Example with a step of 320: offset
        // 500 gives position 1 and remainder 180. After a rightward drag that exceeds 20, so it
        // snaps to 640; after a leftward drag it snaps back to 320.
        int position = (int) (mOffsetAll * 1.0f / getIntervalDistance());
        // 向右滑且超出当前Item超过20时, 校正到下一个Item
        if (mOffsetAll % getIntervalDistance() > 20 && direction == SCROLL_RIGHT) {
            position = position + 1;
            if (position > getItemCount()) {
                position = getItemCount();
            }
        }
        fixOffset = (int) (position * getIntervalDistance());
        startScroll(mOffsetAll, fixOffset);
        // Set at once, before the animation finishes; onSelectedCallBack still notifies the
        // listener when the animation ends.
        mSelectPosition = Math.round(fixOffset * 1.0f / getIntervalDistance());
    }

    /**
     * 获取第一个可见的View 的 position
     *
     * @return
     */
    public int getFirstVisiblePosition() {
        // Reads keys from 0 upward. onLayoutChildren stores every position, so size() equals the
        // item count, and that count is returned when nothing is attached.
        int firstVisable = 0;
        while (firstVisable < mHasAttachedItems.size() && !mHasAttachedItems.get(firstVisable)) {
            firstVisable++;
        }
        return firstVisable;
    }

    /**
     * 获取最后一个可见的View 的 position
     *
     * @return
     */
    public int getLastVisiblePosition() {
        // Stops at 0 without checking it, so 0 is returned both when only item 0 is attached and
        // when nothing is.
        int lastVisable = mHasAttachedItems.size() - 1;
        while (lastVisable > 0 && !mHasAttachedItems.get(lastVisable)) {
            lastVisable--;
        }
        return lastVisable;
    }

    /**
     * 获取RecyclerView显示的最大View的数量
     *
     * @return
     */
    public int getMaxVisibleCount() {
        // Counts the whole steps that fit after mStartX and mirrors them on both sides of a centre
        // item: space 1080, mStartX 20 and step 320 give 3, so 7.
        return ((int) ((getHorizontalSpace() - mStartX) / getIntervalDistance())) * 2 + 1;
    }

    /**
     * 返回整个RecyclerView处于正中间位置上可见的View
     *
     * @return
     */
    public int getCenterPosition() {
        // Rounds up only when the remainder is strictly over half a step. Example: offset 500 with
        // step 320 gives pos 1 and remainder 180, which exceeds 160, so 2.
        int pos = (int) (mOffsetAll / getIntervalDistance());
        int more = (int) (mOffsetAll % getIntervalDistance());
        if (more > getIntervalDistance() * 0.5f) {
            pos++;
        }
        return pos;
    }

    public int getSelectedPos() {
        return mSelectPosition;
    }

    /**
     * cstIntervalRatio starts at -1, so build() falls back to the constructor's default ratio
     * unless setIntervalRatio is called. intervalDistance defaults to 0, which places items edge
     * to edge.
     */
    public static class Builder {
        boolean isFlat = false;
        boolean isGreyItem = false;
        boolean isAlphaItem = false;
        float cstIntervalRatio = -1;            // Item间隔占Item宽度的比例
        int intervalDistance;

        public Builder() {

        }

        public Builder setFlat(boolean flat) {
            isFlat = flat;
            return this;
        }

        public Builder setGreyItem(boolean greyItem) {
            isGreyItem = greyItem;
            return this;
        }

        public Builder setAlphaItem(boolean alphaItem) {
            isAlphaItem = alphaItem;
            return this;
        }

        public Builder setIntervalRatio(float ratio) {
            cstIntervalRatio = ratio;
            return this;
        }

        // 设置间隔距离
        public Builder setIntervalDistance(int distance) {
            intervalDistance = distance;
            return this;
        }

        public HorzionAniLayoutManger build() {
            return new HorzionAniLayoutManger(isFlat, isGreyItem, isAlphaItem, cstIntervalRatio, intervalDistance);
        }
    }
}

/*
 * A horizontal carousel list that must use HorzionAniLayoutManger. Every constructor installs one
 * built from mManagerBuilder. Each display setter changes one option on that same builder and
 * installs a freshly built manager, so options set earlier carry over. Drawing order is overridden
 * so the centre item is painted last and overlaps its neighbours. Selection queries and the
 * selection listener are forwarded to whichever layout manager is installed when they are called.
 */
package com.tencent.gamehelper.personcenter.battle.pg.seasonoverview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HorzionAniRecyclerView extends RecyclerView {
    /**
     * Holds the accumulated layout options; createManageBuilder creates it only once, so each
     * rebuild starts from every option set so far.
     */
    private HorzionAniLayoutManger.Builder mManagerBuilder;

    public HorzionAniRecyclerView(Context context) {
        super(context);
        init();
    }

    public HorzionAniRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorzionAniRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private float mDownX;

    private void createManageBuilder() {
        if(mManagerBuilder == null) {
            mManagerBuilder = new HorzionAniLayoutManger.Builder();
        }
    }

    private void init() {
        createManageBuilder();
        setLayoutManager(mManagerBuilder.build());
        // Without this, getChildDrawingOrder below is never consulted and children draw in plain
        // index order.
        setChildrenDrawingOrderEnabled(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 中间的Item需要放到最上层，解决遮盖问题，这里重新绘制才有的顺序
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Converts the centre adapter position into a child index, then returns which child to
        // draw at step i. Children left of the centre keep their order, those right of it are
        // drawn from the far end inward, and the centre comes last. Example with 5 children and
        // centre index 2: steps 0 to 4 draw children 0, 1, 4, 3, 2.
        int centerPosition = getCoverFlowLayout().getCenterPosition() -
                getCoverFlowLayout().getFirstVisiblePosition();
        // Keeps the index between 0 and childCount when the centre lies outside the attached
        // children.
        if (centerPosition < 0) {
            centerPosition = 0;
        } else if (centerPosition > childCount) {
            centerPosition = childCount;
        }
        if (i == centerPosition) {
            return childCount - 1;
        }
        if (i > centerPosition) {
            return centerPosition + childCount - 1 - i;
        }
        return i;
    }
    /**
     * The cast holds because setLayoutManager rejects every other manager type.
     */
    public HorzionAniLayoutManger getCoverFlowLayout() {
        return (HorzionAniLayoutManger) getLayoutManager();
    }
    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Accepts only HorzionAniLayoutManger, which getCoverFlowLayout and the drawing order rely
        // on; anything else, null included, throws.
        if (layout instanceof HorzionAniLayoutManger) {
            super.setLayoutManager(layout);
        } else {
            throw new IllegalArgumentException("The layout manager must be HorzionAniLayoutManger");
        }
    }
    /**
     * 获得第一个可见的View的位置
     */
    public int getFirstVisiblePostion() {
        View childAt = getChildAt(0);
        int position = getChildLayoutPosition(childAt);
        return position;
    }
    /**
     * 获得最后一个可见的View
     */
    public int getLastVisibleViewPostion() {
        View childAt = getChildAt(getChildCount() - 1);
        int lastVisiblePosition = getChildLayoutPosition(childAt);
        return lastVisiblePosition;
    }

    public int getSelectedPos(){
        return getCoverFlowLayout().getSelectedPos();
    }

    /**
     * The listener goes to the manager installed at call time; the setters below install whatever
     * build() returns.
     */
    public void setOnItemSelectedListener(HorzionAniLayoutManger.OnSelected listener) {
        getCoverFlowLayout().setOnSelectedListener(listener);
    }


    /**
     * Like the other setters, updates one option on the shared builder and reinstalls the built
     * manager, keeping earlier options.
     */
    public void setFlatFlow(boolean flat) {
        createManageBuilder();
        mManagerBuilder.setFlat(flat);
        setLayoutManager(mManagerBuilder.build());
    }

    /**
     * 设置Item之间的间隔比例（intervalRatio）
     * 和间隔距离值（intervalDistance）
     *
     * @param intervalRatio
     * @param intervalDistance
     */
    public void setIntervalRatioAndIntervalDistance(float intervalRatio, int intervalDistance) {
        createManageBuilder();
        mManagerBuilder.setIntervalRatio(intervalRatio);
        mManagerBuilder.setIntervalDistance(intervalDistance);
        setLayoutManager(mManagerBuilder.build());
    }

    /**
     * 设置是否是透明度渐变模式
     *
     * @param isAlpha
     */
    public void setAlphaItem(boolean isAlpha) {
        createManageBuilder();
        mManagerBuilder.setAlphaItem(isAlpha);
        setLayoutManager(mManagerBuilder.build());
    }

    /**
     * 设置是否是灰度模式
     *
     * @param isGrey
     */
    public void setGreyItem(boolean isGrey) {
        createManageBuilder();
        mManagerBuilder.setGreyItem(isGrey);
        setLayoutManager(mManagerBuilder.build());
    }

    /**
     * Walks up through every ancestor, not only the direct parent, asking each to stop or resume
     * intercepting touch events.
     */
    public void requestDisallowInterceptTouchEventForAll(boolean disallowIntercept){
        ViewParent p = getParent();
        while(p != null){
            p.requestDisallowInterceptTouchEvent(disallowIntercept);
            p = p.getParent();
        }
    }
}

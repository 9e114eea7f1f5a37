/*
 * Lays out its children in a single horizontal row and, when the row is too wide, either hides the
 * children marked truncatable or shrinks them so their text ends in an ellipsis. onMeasure
 * measures every child, splits the children into truncatable and normal index lists, sums the
 * widths and picks a display mode; onLayout and dispatchDraw then act on those fields, so each
 * layout depends on the measure pass before it. ONLY_NORMAL_VIEW collapses truncatable children
 * and shares the width among normal ones. ALL_VIEW keeps every measured width.
 * ALL_VIEW_WITH_TRUNCATE gives truncatable children what normal ones leave. The measured width is
 * capped at mMaxWidth.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;

import java.util.ArrayList;
import java.util.List;

public class TextViewTruncateGroup extends ViewGroup {

    /** 只绘制非截断类型视图 **/
    public static final int ONLY_NORMAL_VIEW = 1;
    /** 绘制所有视图 **/
    public static final int ALL_VIEW = 2;
    /** 绘制非截断类型且截断截断类类型文本加省略号 **/
    public static final int ALL_VIEW_WITH_TRUNCATE = 3;
    /** 记录当前的绘制模式 **/
    public int VIEW_DISPLAY_MODE;
    /** 本空间所占实际宽度 **/
    private int mWidth;
    /** 本空间所占实际高度 **/
    private int mHeight;
    /** 本控件最大宽度 **/
    private int mMaxWidth;
    /** 截断类型视图索引列表 **/
    private List<Integer> mTruncateIndexList;
    /** 非截断类型视图索引列表 **/
    private List<Integer> mNormalIndexList;
    /** 非截断类型视图(含外边距)总宽度 **/
    private int mAllNormalChildWidth = 0;

    public TextViewTruncateGroup(Context context) {
        this(context, null);
    }

    public TextViewTruncateGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflated children get this class's LayoutParams, so the truncate flag and margins come from
     * XML; onMeasure and onLayout cast every child's params to this type.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new TextViewTruncateGroup.LayoutParams(getContext(), attrs);
    }

    public TextViewTruncateGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mTruncateIndexList = new ArrayList<Integer>();
        mNormalIndexList = new ArrayList<Integer>();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextViewTruncateGroup, defStyle, 0);
        int indexs = ta.getIndexCount();
        for (int i = 0; i < indexs; i++) {
            int index = ta.getIndex(i);
            switch (index) {
                case R.styleable.TextViewTruncateGroup_maxLength:
                    mMaxWidth = ta.getDimensionPixelSize(index, dm.widthPixels);
                    break;
                default:
                    break;
            }
        }
        // The screen-width fallback applies only when the styleable reports no attributes at all.
        if (indexs == 0) {
            mMaxWidth = dm.widthPixels;
        }
        VIEW_DISPLAY_MODE = ALL_VIEW;
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Resetting here stops repeated measure passes from piling up indices and widths.
        mWidth = 0;
        mHeight = 0;
        mAllNormalChildWidth = 0;
        VIEW_DISPLAY_MODE = ALL_VIEW;
        mTruncateIndexList.clear();
        mNormalIndexList.clear();

        int widthModeSpec = MeasureSpec.getMode(widthMeasureSpec);
        int heightModeSpec = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured first so their sizes can be summed below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int w = 0;
        int h = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // w covers every child plus its horizontal margins, while the height is the tallest
            // child with its vertical margins.
            w = w + lp.leftMargin + lp.rightMargin + child.getMeasuredWidth();
            if (lp.isTruncate) {    //截断节点
                mTruncateIndexList.add(i);
            } else {    //非截断节点
                mNormalIndexList.add(i);
                mAllNormalChildWidth = mAllNormalChildWidth + lp.leftMargin + lp.rightMargin + child.getMeasuredWidth();
            }
            h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            mHeight = Math.max(mHeight, h);
        }
        mWidth = w;
        // Under AT_MOST, a row narrower than the maximum that also fits the parent limit is shown in full.
        if (widthModeSpec == MeasureSpec.AT_MOST && mWidth < mMaxWidth && mWidth <= widthSize) {
            VIEW_DISPLAY_MODE = ALL_VIEW;   //至少包裹
        } else {
            // Example: widthSize 300 under AT_MOST, mMaxWidth 400, normal children 120 and
            // truncatable children 250 give a total of 370; 370 exceeds 300 and 120 fits, so the
            // mode becomes ALL_VIEW_WITH_TRUNCATE.
            if (mAllNormalChildWidth > widthSize) { //非截断叶节点总长大于预算或最大
                VIEW_DISPLAY_MODE = ONLY_NORMAL_VIEW;   //绘制非截断叶节点并均分空间
            } else {
                if (mWidth > widthSize) {   //总长大于预算
                    VIEW_DISPLAY_MODE = ALL_VIEW_WITH_TRUNCATE; //非截断类型占空间,其他加省略号
                } else {
                    //小于最大有空间,截断内容可完全显示,totalWidth 小于预算
                    if (mWidth > mMaxWidth) {
                        VIEW_DISPLAY_MODE = ALL_VIEW_WITH_TRUNCATE;
                    } else {
                        VIEW_DISPLAY_MODE = ALL_VIEW;
                    }
                }
            }
        }
        // An EXACTLY size wins and an AT_MOST size limits the width, which is still capped at mMaxWidth below.
        mWidth = (widthModeSpec == MeasureSpec.EXACTLY || (widthModeSpec == MeasureSpec.AT_MOST && mWidth > widthSize)) ? widthSize : mWidth;
        // Height takes an EXACTLY size and otherwise wraps the tallest child.
        mHeight = (heightModeSpec == MeasureSpec.EXACTLY) ? heightSize : mHeight;
        if (mWidth > mMaxWidth) mWidth = mMaxWidth;
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed from x = 0 and y = their top margin, so padding is not applied, and
        // every mode runs left to right with margins between children.
        if (VIEW_DISPLAY_MODE == ONLY_NORMAL_VIEW) {
            for (int i : mTruncateIndexList) {
                // A zero-sized layout keeps truncatable children in the group but takes up no
                // space.
                getChildAt(i).layout(0, 0, 0, 0);
            }
            try {
                // Margins are not removed from the even share; each normal child gets the smaller
                // of its measured width and the share. With mWidth 300 and children 200 and 80,
                // the share is 150, giving widths 150 and 80.
                int averageWidth = mWidth / mNormalIndexList.size();
                int left = 0;
                for (int i : mNormalIndexList) {
                    View child = getChildAt(i);
                    int childHeight = child.getMeasuredHeight();
                    int childWidth = (averageWidth > child.getMeasuredWidth()) ? child.getMeasuredWidth() : averageWidth;
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    int childTop = lp.topMargin;
                    int childLeft = left + lp.leftMargin;
                    int childRight = childLeft + childWidth;
                    int childBottom = childTop + childHeight;
                    child.layout(childLeft, childTop, childRight, childBottom);
                    left = childRight + lp.rightMargin;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (VIEW_DISPLAY_MODE == ALL_VIEW) {
            // Every child keeps its measured width, since the mode was chosen only when the whole
            // row fits.
            int left = 0;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childTop = lp.topMargin;
                int childLeft = left + lp.leftMargin;
                int childRight = childLeft + childWidth;
                int childBottom = childTop + childHeight;
                child.layout(childLeft, childTop, childRight, childBottom);
                left = childRight + lp.rightMargin;
            }
        } else if (VIEW_DISPLAY_MODE == ALL_VIEW_WITH_TRUNCATE) {
            try {
                // Example: mWidth 300, normal width 120 and two truncatable children give a share
                // of 90 each.
                int averageWidth = mTruncateIndexList.isEmpty() ? 0 : (mWidth - mAllNormalChildWidth) / mTruncateIndexList.size();
                int left = 0;
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    int childHeight = child.getMeasuredHeight();
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // A truncatable child keeps its measured width when that width plus its
                    // margins is below the share, otherwise it gets the share minus its margins;
                    // normal children always keep their measured width.
                    int childWidth = lp.isTruncate ?
                            (averageWidth > child.getMeasuredWidth()
                                    + lp.leftMargin + lp.rightMargin) ?
                                    child.getMeasuredWidth() :
                                    (averageWidth - lp.leftMargin - lp.rightMargin)
                            : child.getMeasuredWidth();
                    if (lp.isTruncate && child instanceof TextView) {
                        // One line, so the text ends in an ellipsis rather than wrapping; set only
                        // once, since setMaxLines asks for another layout.
                        if (((TextView) child).getMaxLines() != 1) ((TextView) child).setMaxLines(1);
                        ((TextView) child).setEllipsize(TextUtils.TruncateAt.END);
                        // Re-measuring at an EXACTLY width (clamped at 0) with the same height
                        // makes the TextView lay out its ellipsis for that width; other
                        // truncatable views are only laid out, not re-measured.
                        child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                    }
                    int childTop = lp.topMargin;
                    int childLeft = left + lp.leftMargin;
                    int childRight = childLeft + childWidth;
                    int childBottom = childTop + childHeight;
                    child.layout(childLeft, childTop, childRight, childBottom);
                    left = childRight + lp.rightMargin;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first; then, in truncate mode, each truncatable child must be a
        // TextView or drawing throws.
        super.dispatchDraw(canvas);
        // Text is ellipsized by each TextView at the width assigned in onLayout, minus horizontal
        // padding, with an end ellipsis.
        if (VIEW_DISPLAY_MODE == ALL_VIEW_WITH_TRUNCATE) {
            //按布局后的宽度截断文本并加省略号
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp.isTruncate) {    //截断节点
                    if (child instanceof TextView) {
                        // The TextView ellipsizes its own text at the width measured in onLayout.
                    } else {
                        throw new ClassCastException("TruncateView must be TextView");
                    }
                }
            }
        }
    }

    /**
     * Per-child layout information associated with TextViewTruncateGroup.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        /** 当前内容是否会被截断 */
        public boolean isTruncate = false;

        /**
         * Reads margins and sizes through LinearLayout.LayoutParams, then the truncate flag,
         * defaulting to false.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs,
                    R.styleable.TextViewTruncateGroup_Layout);
            isTruncate = a.getBoolean(R.styleable.TextViewTruncateGroup_Layout_truncate, false);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

    /**
     * Returning true consumes every touch that reaches the group itself, so none passes on to its
     * parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

}

/*
 * Scrolls a horizontal strip so that a chosen child sits at the horizontal middle of the screen.
 * moveChildToMiddle reads the current scroll offset and asks getInvisibleDistance how much content
 * lies off screen. It splits that into a hidden-left and a hidden-right amount, then
 * smooth-scrolls by the gap between the view's center and half the screen width, capped so neither
 * amount goes below zero. The screen width is read once at construction, and the single direct
 * child is expected to be a LinearLayout.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Description: 可将子View滚动到屏幕中间的横向ScrollView
 */

public class CustomHorizontalScrollview extends HorizontalScrollView {

    /** 不可见部分的总长度 **/
    private int mInvisibleDistance;
    /** 左边已滚出的长度距离 **/
    private int mListScrollLeft;
    /**右边不出现的长度距离 **/
    private int mListScrollRight;
    /** 屏幕宽度 **/
    private int mScreenWidth;

    private Context mContext;

    public CustomHorizontalScrollview(Context context) {
        super(context);
        mContext = context;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public CustomHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public CustomHorizontalScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取不可见部分的总长度，没有子View时返回-1
     */
    public int getInvisibleDistance(int scrollWidth) {
        if (scrollWidth <= 0) {
            scrollWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        }
        if (getChildCount() > 0) {
            int totalWidth = 0;
            // The cast throws ClassCastException if the direct child is not a LinearLayout, and
            // only the measured widths of its children are summed.
            LinearLayout linearLayout = (LinearLayout) getChildAt(0);
            int count = linearLayout.getChildCount();
            for (int i = 0 ; i < count ; ++i) {
                totalWidth += linearLayout.getChildAt(i).getMeasuredWidth();
            }
            // This is negative when the content is narrower than scrollWidth; -1 is returned only
            // when there is no child.
            int length = totalWidth - scrollWidth;
            return length;
        } else {
            return -1;
        }
    }

    public void moveChildToMiddle(View view) {
        mListScrollLeft = getScrollX();
        mInvisibleDistance = getInvisibleDistance(0);
        mListScrollRight = mInvisibleDistance - mListScrollLeft;
        // Measuring with 0 (UNSPECIFIED) specs makes getMeasuredWidth give the view's wanted
        // width, which is used to find its midpoint.
        view.measure(0, 0);
        int targetViewMiddle = view.getLeft() + view.getMeasuredWidth() / 2;
        int distance = targetViewMiddle - mListScrollLeft;
        // Example on a 1080px screen: scrollX is 200 and content is 2000 wide, so hidden-right is
        // 720. A view at left 300 with width 100 has its middle at 350, so distance is 150 and it
        // wants a 390px scroll left. That is more than the 200 available, so the else branch
        // scrolls by -200 and sets left to 0 and right to 920. If distance equals exactly half the
        // screen, no scroll happens.
        if (distance < mScreenWidth / 2) {
            if (mListScrollLeft - (mScreenWidth / 2 - distance) >= 0) {
                mListScrollLeft -= (mScreenWidth / 2 - distance);
                smoothScrollBy(-(mScreenWidth / 2 - distance), 0);
                mListScrollRight += (mScreenWidth / 2 - distance);
            } else {
                smoothScrollBy(-mListScrollLeft, 0);
                mListScrollRight += mListScrollLeft;
                mListScrollLeft = 0;
            }

        } else if (distance > mScreenWidth / 2) {
            if (mListScrollRight - (distance - mScreenWidth / 2) >= 0) {
                mListScrollRight -= (distance - mScreenWidth / 2);
                smoothScrollBy(distance - mScreenWidth / 2, 0);
                mListScrollLeft += (distance - mScreenWidth / 2);
            } else {
                smoothScrollBy(mListScrollRight, 0);
                mListScrollLeft += mListScrollRight;
                mListScrollRight = 0;
            }
        }
    }

}

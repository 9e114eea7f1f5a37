package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MineParentViewPager extends ParentViewPager {
    private int height = 0;
    private int current = 0;
    private HashMap<Integer, View> mParentViews = new LinkedHashMap<>();
    public MineParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager's height comes from the view registered for the current index. If there is none,
     * it keeps the last height, which starts at 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mParentViews.size() > current) {
            View current = mParentViews.get(this.current);
            if (current != null) {
                height = current.getMeasuredHeight();
            }
        }
        // EXACTLY makes the pager take exactly that page's height, whatever its parent offered.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Records the index. Only when more views are registered than the index does it write the last
     * measured height into the layout params.
     */
    public void resetHeight(int current) {
        this.current = current;
        if(mParentViews.size() > current) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.height = height;
            }
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Registering the same index again replaces the earlier view.
     */
    public void setObjectForPosition(View parentView, int idx) {
        mParentViews.put(idx, parentView);
    }
}

/*
 * Makes a ListView take the height of its rows, capped by android:maxHeight when that attribute is
 * set. Each constructor with attributes reads the cap, and onMeasure replaces the parent's height
 * spec before measuring.
 */
package com.tencent.dslist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * a ListView can wrap its content.
 * 使用该ListView需要配置的参数或Theme
 * <item name="android:maxHeight">[height]</item>
 */
public class WrapContentListView extends ListView {

    /**
     * Height cap in pixels; it stays 0 when no attributes are given or the attribute is absent,
     * and 0 means no cap.
     */
    private int maxHeight;

    public WrapContentListView(Context context) {
        super(context);
        readStyleAttributes(context, null);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }

    public WrapContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray t =
                    context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
            maxHeight = t.getDimensionPixelSize(0, 0);
            // The TypedArray must be recycled after use.
            t.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded. AT_MOST lets ListView measure its rows and take
        // their total height up to the limit. With no cap the limit is Integer.MAX_VALUE >> 2
        // (536870911), which fits in the 30 bits a MeasureSpec keeps for its size.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                maxHeight > 0 ? maxHeight : Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST
        );
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

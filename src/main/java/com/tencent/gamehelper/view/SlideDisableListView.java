/*
 * Makes a list whose height fits a set number of rows (display_item_num, default 3) and which
 * never scrolls or passes touches to its rows. onMeasure works out the height from the
 * child_height attribute when it is set, or else by measuring the adapter's first rows, then adds
 * the dividers. Because isItemHeightFixed stays true, the height is computed only until it comes
 * out positive and is reused after that.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.R;

/**
 * 自定义的一个listview，可以设置需要显示的选项数量，超过数量后不需要滑动
 */
public class SlideDisableListView extends ListView
{

    /**
     * 默认显示的数目
     */
    private static final int DEFAULT_DISPLAY_NUM = 3;

    /**
     * 需要显示的ITEM数目
     */
    private int mDisplayChildNum = 3;

    /**
     * 高度
     */
    private int mHeightSize = -1;

    /**
     * item 高度是否固定
     */
    private boolean isItemHeightFixed = true;

    /**
     * item 的高度
     */
    private float mChildHeight;

    public SlideDisableListView(Context context)
    {
        this(context, null);
    }

    public SlideDisableListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SlideDisableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlideDisableListView,
                defStyle, 0);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++)
        {

            int attr = a.getIndex(i);
            if (attr == R.styleable.SlideDisableListView_display_item_num)
            {
                mDisplayChildNum = a.getInteger(attr, DEFAULT_DISPLAY_NUM);
            }
            else if (attr == R.styleable.SlideDisableListView_child_height)
            {
                // getDimension returns pixels. When the attribute is absent, mChildHeight stays 0
                // and onMeasure measures real rows instead.
                mChildHeight = a.getDimension(attr, 90);
            }
        }
        a.recycle();

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter == null)
        {
            return;
        }

        if (!(isItemHeightFixed && mHeightSize > 0))
        {
            int count = adapter.getCount();
            // When there are fewer items, the count shrinks to match: 2 items with 3 wanted gives
            // 2. The field keeps this smaller value even if the adapter grows later.
            if (count < mDisplayChildNum && count > 0)
            {
                mDisplayChildNum = count;
            }
            if (mChildHeight > 0)
            {
                // For example, 3 rows at 90px give 270px.
                mHeightSize = (int) (mDisplayChildNum * mChildHeight);
            }
            else
            {
                mHeightSize = 0;
                for (int i = 0; i < mDisplayChildNum && i < count; i++)
                {
                    // Each row view is built fresh from the adapter and measured with the list's
                    // own specs only to read its height.
                    View child = adapter.getView(i, null, this);
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                    mHeightSize += child.getMeasuredHeight();
                }
            }
            // Adds one divider per row: 3 rows with 2px dividers add 6px. With no row measured yet
            // the height stays 0, so it is measured again once the items come.
            if (mHeightSize > 0) mHeightSize += getDividerHeight() * mDisplayChildNum;
        }

        // This replaces the height set by super.onMeasure with the row total. A null adapter
        // returns earlier and keeps the superclass size.
        setMeasuredDimension(widthMeasureSpec, mHeightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // The list never consumes a touch, so it cannot scroll itself.
        return false;
    }

    /**
     * 拦截滑动事件
     * @see android.widget.ListView#onInterceptTouchEvent(android.view.MotionEvent)
     */
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Intercepting every event keeps touches away from the rows. Since onTouchEvent then
        // declines them, the events go back to the parent.
        return true;
    }
}

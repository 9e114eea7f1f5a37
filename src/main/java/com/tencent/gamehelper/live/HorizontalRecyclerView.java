/*
 * Keeps horizontal drags inside this list when it sits inside a ViewPager. On every dispatched
 * touch event it walks up the parent chain to the nearest ViewPager. It then asks that pager not
 * to intercept, so the pager does not take the gesture as a page swipe.
 */
package com.tencent.gamehelper.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * 横向RecyclerView
 */
public class HorizontalRecyclerView extends RecyclerView {
    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If no ancestor is a ViewPager, the walk ends at null and the request is skipped, so the
        // view behaves as a normal RecyclerView.
        ViewParent parent =this;
        while (parent!=null){
            parent=parent.getParent();
            if(parent instanceof ViewPager){
                break;
            }
        }
        if(parent!=null){
            //禁止ViewPager拦截事件
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }


}

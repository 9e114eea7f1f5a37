package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    private MyOnResizeListener mListener;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every size change goes to the single listener, including the first layout, where the old
     * sizes are 0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(mListener != null) {
            mListener.onResize(w, h, oldw, oldh);
        }
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setOnSizeChangedListener(MyOnResizeListener l) {
        mListener = l;
    }

    public interface MyOnResizeListener {
        void onResize(int w, int h, int oldW, int oldH);
    }
}

// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Base view of the headers. Every callback does nothing by default; the callbacks typed with the
 * shrunk layout interface pass on to the ones typed with {@link RefreshLayout}, so a subclass may
 * override either.
 */
public abstract class InternalAbstract extends RelativeLayout implements RefreshHeader {
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(j_2 layout, int height, int maxDragHeight) {
        if (layout instanceof RefreshLayout) {
            onReleased((RefreshLayout) layout, height, maxDragHeight);
        }
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(j_2 layout, int height, int maxDragHeight) {
        if (layout instanceof RefreshLayout) {
            onStartAnimator((RefreshLayout) layout, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(j_2 layout, boolean success) {
        if (layout instanceof RefreshLayout) {
            return onFinish((RefreshLayout) layout, success);
        }
        return 0;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(j_2 layout, RefreshState oldState, RefreshState newState) {
        if (layout instanceof RefreshLayout) {
            onStateChanged((RefreshLayout) layout, oldState, newState);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
    }
}

// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * Material style header: a round progress indicator that floats in front of the content, grows
 * in as it is pulled and spins while refreshing.
 */
public class MaterialHeader extends InternalAbstract {
    private final ProgressBar progress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mSpinnerStyle = SpinnerStyle.FixedFront;
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        int margin = size / 4;
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        progress.setLayoutParams(lp);
        setGravity(Gravity.CENTER);
        addView(progress);
        progress.setAlpha(0f);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        float p = Math.min(1f, Math.max(0f, percent));
        progress.setAlpha(p);
        progress.setScaleX(p);
        progress.setScaleY(p);
    }

    @Override
    public void onStateChanged(j_2 layout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.None) {
            progress.setAlpha(0f);
        } else if (newState == RefreshState.Refreshing) {
            progress.setAlpha(1f);
            progress.setScaleX(1f);
            progress.setScaleY(1f);
        }
        super.onStateChanged(layout, oldState, newState);
    }
}

/*
 * Makes the app bar halt a fling (a non-touch nested scroll) as soon as the bar reaches either end
 * of its travel. Both nested-scroll callbacks first let the base behavior move the bar, then hand
 * the vertical delta to one shared check that reads the bar's offset after the move.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutScrollViewBehavior extends AppBarLayout.Behavior {

    public AppBarLayoutScrollViewBehavior() {
        super();
    }

    public AppBarLayoutScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touch drags are never stopped here. Offset 0 means fully expanded and minus the total scroll
     * range means fully collapsed. For example, with a range of 300, a fling still moving down (dy
     * > 0) at offset -300 is stopped, because the bar cannot move further.
     */
    private void stopNestedScrollAtEdge(int dy, AppBarLayout appBarLayout, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            final int top = getTopAndBottomOffset();
            if ((dy < 0 && top == 0) || (dy > 0 && top == -appBarLayout.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        // The base call runs first, so the offset read in the check already includes this step's
        // movement.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopNestedScrollAtEdge(dy, child, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Only the unconsumed part is checked, which is the delta the scrolling child could not
        // take itself.
        stopNestedScrollAtEdge(dyUnconsumed, child, target, type);
    }
}

/*
 * Fades a title bar background, and an optional nav_split divider inside it, according to how far
 * the list's first row has scrolled away. Every scroll event still goes first to the pausing base
 * listener.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.pagerlistview.PauseOnScrollListener;

public class ListViewScrollListener extends PauseOnScrollListener {
    private int alpha = 0;
    private Drawable titleBarBg;
    private Drawable navSplitBg;

    public ListViewScrollListener(Context ctx, boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener externalListener, View view) {
        super(ctx, pauseOnScroll, pauseOnFling, externalListener);
        // mutate() gives this view its own drawable state, so changing its alpha does not fade
        // other views that share the same background.
        titleBarBg = view.getBackground().mutate();
        View navSplit = view.findViewById(R.id.nav_split);
        if (navSplit != null) {
            navSplitBg = navSplit.getBackground().mutate();
        }
    }

    /**
     * Returns the alpha last applied by onScroll, 0 before any scroll.
     */
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (firstVisibleItem == 0) {
            View topView = view.getChildAt(0);
            if (topView != null) {
                // Alpha is the scrolled-off fraction of the top row times 255: a row 400 high with
                // top at -100 gives 63, an unmoved row gives 0. A null child keeps the previous
                // value.
                alpha = (int) (255f * ((float) -topView.getTop() / topView.getHeight()));
            }
        } else {
            // Once the first row has left the screen the bar is fully opaque.
            alpha = 255;
        }

        if (titleBarBg != null) {
            titleBarBg.setAlpha(alpha);
        }
        if (navSplitBg != null) {
            navSplitBg.setAlpha(alpha);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }
}

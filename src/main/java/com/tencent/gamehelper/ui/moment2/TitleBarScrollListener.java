/*
 * Fades a title bar background, and its nav_split line when present, in step with how far the
 * first list row has scrolled off the top.
 */
package com.tencent.gamehelper.ui.moment2;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;

public class TitleBarScrollListener extends RecyclerView.OnScrollListener {
    private int alpha = 0;

    private Drawable titleBarBg;

    private Drawable navSplitBg;

    public TitleBarScrollListener(View titleBar) {
        // mutate gives these drawables their own state, so changing alpha does not spread to other
        // users of the same resource. A view without a background throws here.
        titleBarBg = titleBar.getBackground().mutate();
        View navSplit = titleBar.findViewById(R.id.nav_split);
        if (navSplit != null) {
            navSplitBg = navSplit.getBackground().mutate();
        }
    }

    public int getAlpha() {
        return alpha;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == 0) {
            View firstVisibleView = recyclerView.getChildAt(0);
            if (firstVisibleView != null) {
                // Alpha is the scrolled-off fraction of row 0 times 255. A top of -100 with a
                // height of 400 gives 63, and once row 0 leaves the screen alpha is 255.
                alpha = (int) (-firstVisibleView.getTop() / (float) firstVisibleView.getHeight() * 255);
            }
        } else {
            alpha = 255;
        }
        if (titleBarBg != null) {
            titleBarBg.setAlpha(alpha);
        }
        if (navSplitBg != null) {
            navSplitBg.setAlpha(alpha);
        }
    }
}

package com.tencent.gamehelper.view.pagerindicator;

import android.view.View;

/**
 * Supplies a whole view per page instead of a title; used by ViewPageIndicator.
 */
public interface ViewPageAdapter {
    View getItemView(int position);

    /** How many tab views there are. */
    int getViewCount();
}

// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Shrunk name of the header interface: what a refresh layout calls on its header.
 * {@link com.scwang.smartrefresh.layout.api.RefreshHeader} adds the same callbacks typed with the
 * real layout interface.
 */
public interface g {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called while the header is pulled or springs back. percent is offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(j_2 layout, int height, int maxDragHeight);

    void onStartAnimator(j_2 layout, int height, int maxDragHeight);

    /** Returns how long, in ms, the finished state stays on screen before the header closes. */
    int onFinish(j_2 layout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(j_2 layout, RefreshState oldState, RefreshState newState);
}

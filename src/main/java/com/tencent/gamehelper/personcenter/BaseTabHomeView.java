/*
 * Frame layout that adjusts its child views on every measure pass. It sizes an optional sliding
 * panel to its parent's inner height and the header to the fragment's transparent height. It then
 * sets the panel height to what is left. Subclasses assign the three views and the fragment, since
 * the constructor sets none of them.
 */
package com.tencent.gamehelper.personcenter;

import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;

public class BaseTabHomeView extends FrameLayout {

    @Nullable
    protected SlidingUpPanelLayout slidingPanel;
    @Nullable
    protected View contentView;
    @Nullable
    protected View headerView;
    protected HomePageBaseFragment fragment;

    protected BaseTabHomeView() {
        super(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (slidingPanel != null && slidingPanel.getLayoutParams() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                // For example, a parent 1920 high with top padding 60 and bottom padding 0 gives a
                // panel height of 1860.
                slidingPanel.getLayoutParams().height = parent.getHeight() - parent.getPaddingBottom() - parent.getPaddingTop();
            }
        }

        if (headerView != null && headerView.getLayoutParams() != null) {
            // fragment must already be set whenever headerView has layout params, or this
            // dereference fails.
            headerView.getLayoutParams().height = fragment.getTransParentHeight();
        }

        if (slidingPanel != null && slidingPanel.getLayoutParams() != null &&
                headerView != null && headerView.getLayoutParams() != null && contentView != null && contentView.getLayoutParams() != null) {
            // Continuing the example, a panel of 1860 with a header of 400 gives a panel height of
            // 1460, the part below the header.
            slidingPanel.setPanelHeight(slidingPanel.getLayoutParams().height - headerView.getLayoutParams().height);
        }

       // Layout params are changed before super.onMeasure so children are measured with the new
       // heights in this same pass.
       super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface ScrollableViewProvider {
        View findScrollableView();
    }
}

package com.tencent.gamehelper.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow for full-width panels dropped below an anchor (role switchers). A MATCH_PARENT
 * height is turned into the room left below the anchor when shown as a drop-down, so the panel
 * does not cover the anchor itself.
 */
public class CommonPopupWindow extends PopupWindow {

    private final int mRequestedHeight;

    public CommonPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        mRequestedHeight = height;
    }

    @Override
    public void showAsDropDown(View anchor) {
        fitBelow(anchor, 0);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        fitBelow(anchor, yoff);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        fitBelow(anchor, yoff);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    private void fitBelow(View anchor, int yoff) {
        if (anchor == null || mRequestedHeight != ViewGroup.LayoutParams.MATCH_PARENT) {
            return;
        }
        Rect visible = new Rect();
        anchor.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int below = visible.bottom - (location[1] + anchor.getHeight()) - yoff;
        if (below > 0) {
            setHeight(below);
        }
    }
}

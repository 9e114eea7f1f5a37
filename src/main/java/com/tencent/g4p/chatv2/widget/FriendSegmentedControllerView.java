package com.tencent.g4p.chatv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class FriendSegmentedControllerView extends SegmentedControlView {
    public FriendSegmentedControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendSegmentedControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns 0 when there are no tabs or the index is past the end. The value is the tab's left
     * edge within its parent.
     */
    public int getTabLeft(int index) {
        if (mDisplayItemDataList != null && index < mDisplayItemDataList.size())
            return mDisplayItemDataList.get(index).itemView.getLeft();
        return 0;
    }

    public void refreshTabs() {
        refreshView();
    }

    /**
     * Edits each tab's existing params in place, adding a 16dp end margin converted for the screen
     * density. mDisplayItemDataList must be non-null, and each tab's params must be LinearLayout params or the
     * cast fails.
     */
    public void styleTabs() {
        for (int i = 0; i < mDisplayItemDataList.size(); i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDisplayItemDataList.get(i).itemView.getLayoutParams();
            params.setMarginEnd(DeviceUtils.dp2px(getContext(), 16.0F));
            params.gravity = Gravity.CENTER_VERTICAL;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}

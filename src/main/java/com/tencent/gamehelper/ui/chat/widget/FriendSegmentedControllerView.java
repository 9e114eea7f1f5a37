/*
 * Extends the shared segmented control for friend tabs with item-position lookup, a public refresh
 * and a spacing pass. It reads the parent's mDisplayItemDataList directly, so its methods depend
 * on that list's item views.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class FriendSegmentedControllerView extends SegmentedControlView {

    public FriendSegmentedControllerView(Context context) {
        super(context);
    }

    public FriendSegmentedControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendSegmentedControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Returns the item's left edge relative to its parent, which only means something after
     * layout. A null list, or an index at or past the end, gives 0.
     */
    public int getItemLeft(int index){
        int pos = 0;
        if (mDisplayItemDataList != null && index < mDisplayItemDataList.size()) {
            pos = mDisplayItemDataList.get(index).itemView.getLeft();
        }
        return pos;
    }

    public void refreshContent() {
        refreshView();
    }

    /**
     * Casts each item's existing params to LinearLayout params and edits them in place: a 16dp end
     * margin, vertical centering and wrap-content height.
     */
    public void setUpFriendSegment() {
        for (int i= 0; i<mDisplayItemDataList.size();i++) {
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams)mDisplayItemDataList.get(i).itemView.getLayoutParams());
            params.setMarginEnd(DeviceUtils.dp2px(getContext(),16.0f));
            params.gravity = Gravity.CENTER_VERTICAL;
            params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

}

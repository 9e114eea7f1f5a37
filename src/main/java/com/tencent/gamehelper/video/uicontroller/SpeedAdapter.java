/*
 * Binds playback speed values to selectable buttons and marks the one equal to the stored selected
 * speed.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.video.R;

public class SpeedAdapter extends BaseQuickAdapter<Float, BaseViewHolder> {

    private float selectedSpeed = 1f;

    public SpeedAdapter() {
        super(R.layout.item_video_speed_view);
    }

    /**
     * Refreshes every row, because the selection can move from any row to any other.
     */
    public void setSelected(float speed) {
        selectedSpeed = speed;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Float item) {
        TextView speedXBtn = helper.getView(R.id.speed_x_btn);
        speedXBtn.setText(String.format("%sX", item));
        // The boxed item is unboxed and compared exactly, e.g. 1.5 shows as 1.5X and is selected
        // only when selectedSpeed is exactly 1.5f.
        speedXBtn.setSelected(item == selectedSpeed);
    }
}

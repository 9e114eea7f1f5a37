/*
 * Binds a picker row as right-aligned, vertically centred text inset 30dp from the right edge. A
 * null item gives an empty padding row with a null tag. Selection switches the text between an
 * opaque and a translucent colour.
 */
package com.tencent.g4p.minepage.component.modepicker;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.common.ui.component.Selector;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.core.R;

public class RightAlignedItemBinder implements ItemBinder<Selector.OptionItem> {
    @Override
    public int getLayoutRes() {
        return R.layout.mine_modeselector_item;
    }

    @Override
    public void bindItem(@NonNull View itemView, @Nullable Selector.OptionItem item) {
        if (itemView == null) {
            return;
        }
        TextView textView = itemView.findViewById(R.id.content);
        if (item == null) {
            textView.setText("");
            itemView.setTag(null);
            return;
        }
        textView.setText(item.label);
        itemView.setTag(item);

        textView.setTextSize(18);
        // Right alignment together with the left binder's left alignment lets two columns meet in
        // the middle of a two-column dialog.
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Replaces all four paddings, so only the right inset remains.
        textView.setPadding(0, 0, DeviceUtils.dp2px(itemView.getContext(), 30), 0);
    }

    @Override
    public void setItemSelected(@NonNull View itemView, boolean selected) {
        if (itemView == null) {
            return;
        }
        TextView textView = itemView.findViewById(R.id.content);
        // This 16sp setting overrides the 18sp set in bindItem whenever the adapter styles the
        // row.
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor(selected ? "#00050A" : "#A600050A"));
    }
}

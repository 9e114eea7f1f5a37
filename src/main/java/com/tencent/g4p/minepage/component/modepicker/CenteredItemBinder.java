/*
 * Binds a picker row as centred 16sp text whose width is the screen width minus 32dp. Selection
 * changes only the text colour. A null item blanks the row, which the adapter uses for padding
 * rows.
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

public class CenteredItemBinder implements ItemBinder<Selector.OptionItem> {

    @Override
    public int getLayoutRes() {
        return R.layout.mine_setting_selector_item;
    }

    @Override
    public void bindItem(@NonNull View itemView, @Nullable Selector.OptionItem item) {
        // Guards against a null view despite the annotation.
        if (itemView == null) {
            return;
        }
        TextView textView = itemView.findViewById(R.id.content);
        // Padding rows get no text and a null tag, so focus listeners that read the tag can skip
        // them.
        if (item == null) {
            textView.setText("");
            itemView.setTag(null);
            return;
        }
        textView.setText(item.label);
        itemView.setTag(item);

        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        // For example, a 1080px-wide screen at density 3 gives 1080 - 96 = 984px.
        itemView.getLayoutParams().width = DeviceUtils.getScreenWidth(itemView.getContext()) - DeviceUtils.dp2px(itemView.getContext(), 32);
    }

    @Override
    public void setItemSelected(@NonNull View itemView, boolean selected) {
        if (itemView == null) {
            return;
        }
        TextView textView = itemView.findViewById(R.id.content);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        // The six-digit colour is opaque; the eight-digit one has an alpha prefix, so unselected
        // text is translucent.
        textView.setTextColor(Color.parseColor(selected ? "#00050A" : "#A600050A"));
    }
}

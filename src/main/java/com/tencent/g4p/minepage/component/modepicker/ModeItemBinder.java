/*
 * Binds a picker row with its label and a size, leaving gravity and padding to the layout
 * resource. ScrollPickerAdapter creates this binder when none was supplied. A null item gives an
 * empty padding row with a null tag.
 */
package com.tencent.g4p.minepage.component.modepicker;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.common.ui.component.Selector;
import com.tencent.gamehelper.core.R;

public class ModeItemBinder implements ItemBinder<Selector.OptionItem> {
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

        // Overridden to 16sp by the setItemSelected call that the adapter makes right after
        // binding.
        textView.setTextSize(18);
    }

    @Override
    public void setItemSelected(@NonNull View itemView, boolean selected) {
        if (itemView == null) {
            return;
        }
        TextView textView = itemView.findViewById(R.id.content);
        textView.setTextSize(16);
        // Both colours carry an alpha prefix, so selected text is less translucent than unselected
        // text, but not opaque.
        textView.setTextColor(Color.parseColor(selected ? "#D900050A" : "#A600050A"));
    }
}

/*
 * Holds one row of text and shows its string in a TextView, shortening very long strings before
 * display.
 */
package com.tencent.raftkit.sandbox.fileviewer;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.widget.adapter.ItemViewHolder;

class TextContentViewHolder extends ItemViewHolder<String> {

    private TextView textView;

    public TextContentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        textView = getView(R.id.text);
    }

    @Override
    public void bindItem(String item) {
        // Truncate lines that are too long.
        if (item.length() > 2048) {
            // For a 3000-character line this keeps characters 0 to 2046 and adds one ellipsis,
            // 2048 characters in all; a line of exactly 2048 characters is shown unchanged.
            item = item.substring(0, 2047) + "…";
        }
        textView.setText(item);
    }
}

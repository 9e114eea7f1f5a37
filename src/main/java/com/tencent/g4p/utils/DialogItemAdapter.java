/*
 * Supplies a list of ActionItem entries to an Android list view and shows each entry's text in a
 * plain text cell. The adapter holds the list by reference, so a list passed to setItems, or
 * changed from outside, is what the next getCount and getView calls read.
 */
package com.tencent.g4p.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.common.util.DensityUtil;

import java.util.List;

class DialogItemAdapter extends BaseAdapter {

    private Context context;

    private List<ActionItem> items;

    public DialogItemAdapter(Context context, List<ActionItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<ActionItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list is swapped.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionItem item = items.get(position);
        View view;
        if (convertView == null) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            textView.setWidth(DensityUtil.dp2px(context, 32));
            textView.setHeight(DensityUtil.dp2px(context, 32));
            textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            textView.setText(item.text);
            view = textView;
        } else {
            TextView textView = (TextView) convertView;
            textView.setText(item.text);
            view = convertView;
        }
        return view;
    }
}

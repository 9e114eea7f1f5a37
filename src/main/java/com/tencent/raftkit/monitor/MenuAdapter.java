/*
 * Draws MenuItem2 entries as list rows: a multiple-choice row with a check mark for checkable
 * items, and a plain text row otherwise.
 */
package com.tencent.raftkit.monitor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import java.util.List;

class MenuAdapter extends BaseAdapter {

    MenuAdapter(List<MenuItem2> items) {
        this.items = items;
    }

    private final List<MenuItem2> items;

    @Override
    public MenuItem2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row kinds, so ListView only recycles a row into a slot of the same kind;
        // getItemViewType returns 1 or 0, and both must stay below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).checkable ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem2 item = getItem(position);
        // A recycled row is reused as it is, since matching view types guarantee it was inflated
        // from the same layout.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(item.checkable ? android.R.layout.simple_list_item_multiple_choice :
                            android.R.layout.simple_list_item_1, parent, false);
        }
        // The checked state comes from the item's fixed value, so a toggle shows only when a new
        // menu is built.
        tv.setText(item.title);
        if (item.checkable) {
            ((Checkable) tv).setChecked(item.checked);
        }
        return tv;
    }
}

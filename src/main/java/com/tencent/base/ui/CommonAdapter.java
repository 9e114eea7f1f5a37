/*
 * Base ListView-style adapter that binds each element of a list to a row inflated from one layout
 * id. getView gets a holder from CommonViewHolder.get, which is handed any recycled convertView,
 * then calls the subclass's convert with that row's item and position and returns the holder's
 * view. The list is held by reference, so setItems swaps it and triggers a redraw.
 */
package com.tencent.base.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Context context;
    private int layoutId;

    public CommonAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }


    /**
     * Shows items instead of the current rows.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public abstract void convert(CommonViewHolder helper,  T item, int position);

    private CommonViewHolder createHolder(int position, View convertView, ViewGroup parent)
    {
        return CommonViewHolder.get(context, convertView, parent, layoutId, position);
    }

    @Override
    public int getCount()
    {
        // Throws if items is null, which the constructor and setItems both accept.
        return items.size();
    }

    @Override
    public T getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the row index, so ids change whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CommonViewHolder holder = createHolder(position, convertView, parent);
        // With no holder the row view is null.
        if (holder != null) {
            convert(holder, getItem(position), position);
            return holder.getConvertView();
        }
        return null;
    }


}

/*
 * Generic BaseAdapter that keeps its own list of items and binds each row through the subclass's
 * convert hook. Each mutator changes the list and then calls notifyDataSetChanged, which first
 * runs the per-item preNotify hook over all items and then notifies observers. getView gets or
 * builds a ViewHolder for the layout of that position and passes it, the item and the row count to
 * convert.
 */
package com.tencent.dslist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.res.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter<T> extends BaseAdapter {
    public static final boolean DEBUGGABLE = false;

    protected final Context context;
    protected final int itemLayoutResId; //item布局文件id
    /**
     * The adapter's own list: the constructors and setItems copy the caller's elements into it, so
     * later changes to the caller's list are not seen here.
     */
    protected final List<T> items = new ArrayList<>();

    public ItemAdapter(Context context, List<T> data, int layoutResId) {
        this.context = context;
        // A null list leaves the adapter empty instead of failing.
        if (data != null) items.addAll(data);
        itemLayoutResId = layoutResId;
    }

    public ItemAdapter(Context context, int layoutResId) {
        this(context, new ArrayList<T>(), layoutResId);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Equals getCount here; subclasses may override it, and getView passes it to convert as
     * dataSize.
     */
    public int getRealCount() {
        return getCount();
    }

    public boolean isRealEmpty() {
        return isEmpty();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing, so convert can receive a null
        // item.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public void setItems(List<T> items) {
        // Clears and notifies even when given null, so setItems(null) empties the adapter.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void prependItems(List<T> items) {
        // The list variants do nothing and skip the notification on null, unlike the single-item
        // methods, which add the element as given.
        if (items != null) {
            this.items.addAll(0, items);
            notifyDataSetChanged();
        }
    }

    public void prependItem(T item) {
        // Adding at index 0 moves every existing row down by one.
        this.items.add(0, item);
        notifyDataSetChanged();
    }

    public void appendItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void appendItem(T item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        // The live list is returned; changing it directly skips notifyDataSetChanged, so observers
        // are not told.
        return items;
    }

    protected void preNotifyDataSetChanged() {
        // Runs the per-item hook over every item in list order.
        for (T item : items) {
            preNotifyDataSetChanged(item);
        }
    }

    protected void preNotifyDataSetChanged(T item) {

    }

    @Override
    public void notifyDataSetChanged() {
        // The hooks finish before observers are told, so per-item preparation is done when views
        // rebind.
        preNotifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        System.currentTimeMillis();

        // The holder is found or made by this position's layout id and the common tag key;
        // convertView != null then tells convert whether a recycled view is being reused.
        ViewHolder holder = ViewHolder.get(context, convertView, parent
                , getItemLayoutResId(position), position, R.id._common_adapter_view_holder_tag_);
        convert(holder, getItem(position), position, getRealCount(), convertView != null);
        // Falls back to the recycled view when no holder was produced.
        return holder != null ? holder.getConvertView() : convertView;
    }

    // ViewHolder技巧：通用单布局列表，同一ListView有多个布局类型，需要覆盖此函数
    protected int getItemLayoutResId(int position) {
        return itemLayoutResId;
    }

    public abstract void convert(ViewHolder holder, T item, int position, int dataSize, boolean hasConvertView);

}

/*
 * Base RecyclerView adapter over a list, where subclasses create the item views and holders.
 * Binding passes each item to its holder through setData and then bind. Mutators report the
 * narrowest change they can. The listeners are only stored and exposed by getters; this adapter
 * never attaches them.
 */
package com.tencent.raftkit.common.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表数据适配器
 */
public abstract class ItemAdapter2<H extends ItemViewHolder, D> extends RecyclerView.Adapter<H> {
    protected List<D> data = new ArrayList<>();
    protected OnItemClickListener2<D> clickListener;
    protected OnItemLongClickListener<D> longClickListener;
    private LayoutInflater inflater;

    /**
     * A null context leaves inflater null, and it is passed to createItemView as is.
     */
    public ItemAdapter2(Context context) {
        if (context == null) {
            return;
        }
        this.inflater = LayoutInflater.from(context);
    }

    public final void clear() {
        if (data.isEmpty()) {
            return;
        }
        // The size is read before clearing so the removed range can be reported.
        int size = data.size();
        data.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * 添加一项
     *
     * @param item 列表项
     */
    public void addItem(D item) {
        if (item == null) {
            return;
        }
        // Null items are ignored; the item is appended at the old size, which is the new last
        // index.
        int size = data.size();
        this.data.add(item);
        notifyItemInserted(size);
    }

    public List<D> getData() {
        // Returns a copy, so changing it does not affect the adapter.
        return new ArrayList<>(data);
    }

    /**
     * 获取某个位置的数据
     *
     * @param index 数据位置
     * @return 数据对象
     */
    public D getItem(int index) {
        return this.data.get(index);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public int getItemPosition(D item) {
        // Matches with equals and returns -1 when the item is absent.
        return this.data.indexOf(item);
    }

    public OnItemClickListener2<D> getClickListener() {
        return clickListener;
    }

    public OnItemLongClickListener<D> getLongClickListener() {
        return longClickListener;
    }

    @Override
    public final void onBindViewHolder(H holder, int position) {
        H h = holder;
        D item = data.get(position);
        // Stored before bind, so the click handlers set in bind see the current item.
        h.setData(item);
        h.bind(item, position);
    }

    @Override
    public final H onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = createItemView(inflater, parent, viewType);
        return createViewHolder(itemView, viewType);
    }

    protected abstract View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType);

    protected abstract H createViewHolder(View itemView, int viewType);

    public void setData(Collection<D> data) {
        // Example: with an empty list and 3 new items, positions 0 to 2 are reported as inserted.
        // With 2 current items and null, the list is cleared and a full refresh is reported.
        if (this.data.isEmpty()) {
            if (data != null && !data.isEmpty()) {
                this.data.addAll(data);
                notifyItemRangeInserted(0, data.size());
            }
            return;
        }
        this.data.clear();
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener2<D> clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener<D> longClickListener) {
        this.longClickListener = longClickListener;
    }

    public final void remove(int index) {
        // Indices at or beyond the size are ignored.
        if (index < this.data.size()) {
            this.data.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * 单击事件回调
     */
    public interface OnItemClickListener2<D> {
        /**
         * 单击回调
         *
         * @param v   触发单击的View
         * @param obj 列表项数据对象
         */
        void onItemClick(View v, D obj);
    }

    /**
     * 长点击事件回调
     */
    public interface OnItemLongClickListener<D> {
        /**
         * 长单击回调
         *
         * @param v   触发单击的View
         * @param obj 列表项数据对象
         * @return 事件处理状态
         */
        boolean onItemLongClick(View v, D obj);
    }
}

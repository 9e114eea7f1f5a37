/*
 * Holds the feed's item wrappers and drives a RecyclerView from them. The LayoutCenter singleton
 * turns raw beans into items, optionally skipping duplicates. getItemViewType both returns an
 * item's view type and records its layout id, and onCreateViewHolder reads that layout id back, so
 * creation relies on RecyclerView asking for the type first. The add methods change only the list,
 * so callers must notify the adapter afterward, as refreshBeans does.
 */
package com.tencent.gamehelper.cardfeeds;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.cardfeeds.bean.BaseBeanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseBeanAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<BaseBeanItem> mItems = new ArrayList<>();

    protected Context mContext;

    public BaseBeanAdapter(Context context) {
        mContext = context;
    }

    /**
     * An item counts as a repeat only if it opts into filtering and an existing item has the same
     * class and an equal target id. TextUtils.equals treats two null ids as equal. Each check
     * scans the whole list.
     */
    private boolean isRepeat(BaseBeanItem item) {
        if (!item.needFilter()) {
            return false;
        }
        for (BaseBeanItem bean : mItems) {
            if (bean.getClass() == item.getClass() && TextUtils.equals(item.getTargetId(), bean.getTargetId())) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        mItems.clear();
    }

    /**
     * index must lie between 0 and the current size, or ArrayList.add throws.
     */
    public void addBean(int index, Object bean, boolean eliminateRepeat) {
        BaseBeanItem item = LayoutCenter.getInstance().buildItem(mContext, bean);
        if (eliminateRepeat && isRepeat(item)) {
            return;
        }
        mItems.add(index, item);
    }

    public void addBean(Object bean, boolean eliminateRepeat) {
        BaseBeanItem item = LayoutCenter.getInstance().buildItem(mContext, bean);
        if (eliminateRepeat && isRepeat(item)) {
            return;
        }
        mItems.add(item);
    }

    public void addBean(Object bean) {
        addBean(bean, false);
    }

    public void removeBean(int index) {
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        mItems.remove(index);
        notifyItemRemoved(index);
    }

    public void removeBean(Object obj) {
        BaseBeanItem beanItem = null;
        List<BaseBeanItem> items = getItems();
        for (BaseBeanItem item : items) {
            // Beans are matched by identity, and when several items wrap the same bean the last
            // one wins.
            if (item.getBean() == obj) {
                beanItem = item;
            }
        }
        // Nothing is refreshed unless an item was actually removed.
        if (mItems.remove(beanItem)) {
            notifyDataSetChanged();
        }
    }

    public void addBeans(List<?> beans) {
        addBeans(beans, false);
    }

    public BaseBeanItem getItem(int index) {
        return mItems.get(index);
    }

    /**
     * Returns a copy, so callers can change it without touching the adapter's list.
     */
    public List<BaseBeanItem> getItems() {
        List<BaseBeanItem> items = new ArrayList<>();
        items.addAll(mItems);
        return items;
    }

    public void addBeans(List<?> beans, boolean eliminateRepeat) {
        for (Object obj : beans) {
            addBean(obj, eliminateRepeat);
        }
    }

    public void refreshBeans(List<?> beans) {
        mItems.clear();
        addBeans(beans);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Each bind gets a fresh empty map.
        getItem(position).onBindViewHolder(holder, position, new HashMap<String, Object>());
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = LayoutCenter.getLayoutId(viewType);

        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        LayoutCenter.GetBaseViewHolderListener itemLayoutResId = LayoutCenter.getBaseViewHolderListener(viewType);
        // A holder factory exists only if one was registered for the bean class that produced this
        // view type; otherwise a plain holder is used.
        if (itemLayoutResId == null) {
            return new BaseViewHolder(itemView);
        } else {
            return itemLayoutResId.getViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        BaseBeanItem item = getItem(position);
        int viewType = LayoutCenter.getViewType(item.getClass());
        LayoutCenter.getInstance().registerLayoutId(viewType, item.getLayoutId());
        return viewType;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}

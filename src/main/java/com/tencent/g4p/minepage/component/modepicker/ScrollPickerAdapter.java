/*
 * RecyclerView adapter for a scroll picker that pads its list with null rows so the first and last
 * real items can reach the selection row. offset nulls go in front and visibleCount - offset - 1
 * go at the end, and selectedPosition indexes the padded list. The adapter is configured through
 * Builder, whose build pads once. Each bind sets the row's position tag, lets the binder fill the
 * row and restyles it as selected or not; a row bound as selected updates selectedPosition and
 * notifies the listeners.
 */
package com.tencent.g4p.minepage.component.modepicker;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.core.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<ScrollPickerAdapter.PickerViewHolder>
        implements PickerLayoutSpec {
    /**
     * Number of leading null rows, which is also the padded index of the first real item.
     */
    private int offset;
    /**
     * Index into the padded list; setItems adds offset to the caller's index.
     */
    private int selectedPosition;
    private int itemSize;
    private int visibleCount = 3;
    /**
     * Largest row size seen so far. It only grows, so every row gets at least that minimum size;
     * views not yet laid out report 0 and add nothing.
     */
    private int maxHeight = 0;
    private int maxWidth = 0;
    private Context context;
    private List<T> items;

    /**
     * Raw type; when nothing is set, onCreateViewHolder creates a ModeItemBinder.
     */
    private ItemBinder binder;
    private ItemSelectListener selectListener;
    private ItemClickListener clickListener;

    static class PickerViewHolder extends RecyclerView.ViewHolder {

        private View contentView;

        private PickerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentView = itemView;
        }
    }

    public interface ItemSelectListener {
        void onItemFocused(View view);
    }

    public interface ItemClickListener {
        void onItemClick(View view);
    }

    private ScrollPickerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    private void updateMinSize(View itemView) {
        int height = itemView.getHeight();
        if (height > maxHeight) {
            maxHeight = height;
        }

        int width = itemView.getWidth();
        if (width > maxWidth) {
            maxWidth = width;
        }

        itemView.setMinimumHeight(maxHeight);
        itemView.setMinimumWidth(maxWidth);
    }

    @Override
    public void onItemSelected(View item, boolean on) {
        binder.setItemSelected(item, on);
        updateMinSize(item);
        if (on) {
            // Reads the position tag that onBindViewHolder sets before calling here.
            selectedPosition = (int) item.getTag(R.id.item_pos_tag);
        }
        if (on && clickListener != null) {
            clickListener.onItemClick(item);
        }
        if (on && selectListener != null) {
            // Fires on every bind of the selected row, including rebinds after
            // notifyDataSetChanged, not only on user action.
            selectListener.onItemFocused(item);
        }
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public int getItemSize() {
        return itemSize;
    }

    @Override
    public int getVisibleCount() {
        return visibleCount;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void padItems(List list) {
        // For example, offset 1 and visibleCount 3 turn [a, b] into [null, a, b, null]; with
        // offset 0 and visibleCount 2 it gives [a, b, null].
        for (int i = 0; i < offset; i++) {
            list.add(0, null);
        }
        // When offset is visibleCount - 1 or more, no trailing rows are added.
        for (int i = 0; i < visibleCount - offset - 1; i++) {
            list.add(null);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PickerViewHolder holder, int position) {
        if (items.get(position) == null) {
            Log.i("ScrollPickerAdapter", "position->" + position + " text->" + "null");

        } else {
            Log.i("ScrollPickerAdapter", "position->" + position + " text->" + items.get(position).toString());
        }
        if (position >= items.size()) return;
        // The tag must be set before onItemSelected runs, since that method reads it back.
        holder.contentView.setTag(R.id.item_pos_tag, position);
        binder.bindItem(holder.contentView, items.get(position));
        // Every bind reapplies the selected or unselected styling after bindItem, so that styling
        // overrides what bindItem set.
        onItemSelected(holder.contentView, position == selectedPosition);
    }

    @NonNull
    @Override
    public PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (binder == null) {
            binder = new ModeItemBinder();
        }
        View view = LayoutInflater.from(context).inflate(binder.getLayoutRes(), parent, false);
        return new PickerViewHolder(view);
    }

    public void setItems(List<T> newitems, int selectedPosition) {
        // Clears before padding, so repeated calls do not pile up padding.
        items.clear();
        items.addAll(newitems);
        padItems(items);
        // For example, offset 1 and caller index 2 give padded index 3.
        this.selectedPosition = offset + selectedPosition;
        notifyDataSetChanged();
    }

    public static class Builder<T> {
        private ScrollPickerAdapter adapter;

        public Builder(Context context) {
            adapter = new ScrollPickerAdapter(context);
        }

        public ScrollPickerAdapter build() {
            // Pads the list each time it is called, so calling build twice adds a second set of
            // padding.
            adapter.padItems(adapter.items);
            adapter.notifyDataSetChanged();
            return adapter;
        }

        public Builder<T> setOffset(int offset) {
            adapter.offset = offset;
            // Also resets the selection to the first real item; the order of Builder calls does
            // not matter, because padding waits until build.
            adapter.selectedPosition = offset;
            return this;
        }

        public Builder<T> setItems(List<T> items) {
            adapter.items.clear();
            // Copies the elements, so later changes to the caller's list do not reach the adapter.
            adapter.items.addAll(items);
            return this;
        }

        public Builder<T> setItemSize(int size) {
            adapter.itemSize = size;
            return this;
        }

        public Builder<T> setBinder(ItemBinder binder) {
            adapter.binder = binder;
            return this;
        }

        public Builder<T> setSelectListener(ItemSelectListener listener) {
            adapter.selectListener = listener;
            return this;
        }

        public Builder<T> setVisibleCount(int count) {
            adapter.visibleCount = count;
            return this;
        }
    }
}

/*
 * Tracks one selected row over a BaseQuickAdapter of IConfig items. A click on another row moves
 * the selection through setSelectedPosition, which redraws the old and new rows, and then hands
 * the old and new items to the listener. setNewData puts the selection back on row 0.
 */
package com.tencent.gamehelper.ui.chatteam.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.ui.chatteam.model.IConfig;

import java.util.List;

/**
 * 基类
 *
 */
public abstract class BaseConfigAdapter<T extends IConfig> extends BaseQuickAdapter<T, BaseViewHolder> {

    public interface OnSelectedListener<T> {
        void onSelected(T unselectedItem, T selectedItem);
    }

    private OnSelectedListener<T> selectedListener;
    /**
     * Starts at 0, so the first row counts as selected before any click or setSelectedItem call.
     */
    private int selectedPosition = 0;

    public BaseConfigAdapter(int layoutResId) {
        super(layoutResId, null);

        this.setOnItemClickListener((adapter, view, position) -> {
            if (position == selectedPosition) {
                return;
            }
            int oldIndex = selectedPosition;
            setSelectedPosition(position);

            if (selectedListener != null) {
                selectedListener.onSelected(getItem(oldIndex), getItem(position));
            }
        });
    }

    private int getPosition(IConfig item) {
        if (item == null) {
            return -1;
        }
        int size = getData().size();
        for (int i = 0; i < size; i++) {
            // Items match by getId compared with ==, and the first row with that id wins; a null
            // item or no match gives -1.
            if (item.getId() == getData().get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    public T getSelectedItem() {
        if (selectedPosition >= 0 && selectedPosition < this.getData().size()) {
            return this.getData().get(selectedPosition);
        }
        return null;
    }

    public boolean isSelected(int position) {
        return selectedPosition == position;
    }

    @Override
    public void setNewData(List<T> data) {
        selectedPosition = 0;
        super.setNewData(data);
    }

    public void setOnSelectedListener(OnSelectedListener<T> listener) {
        this.selectedListener = listener;
    }

    public void setSelectedItem(IConfig item) {
        int index = getPosition(item);
        setSelectedPosition(index);
    }

    public void setSelectedPosition(int position) {
        // A repeat, -1 from a failed lookup, or an index past the end leaves the selection
        // unchanged and notifies nothing.
        if (position == selectedPosition || position == -1 || position >= this.getData().size()) {
            return;
        }
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // Both rows are refreshed so the new one draws as selected and the old one as not.
        this.notifyItemChanged(position);
        this.notifyItemChanged(oldPosition);
    }
}

/*
 * Single-choice list of text tags whose only selection state is selectedPosition, with -1 meaning
 * none. Taps go through the click listener set in the constructor. Tapping the selected tag again
 * does nothing, an optional OnPreSelectListener can veto a tag, and an accepted tap moves the
 * selection and then calls OnSelectedListener. convert draws each row from that index, so every
 * change rebinds both the old and new rows.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;

import java.util.List;

public class GroupTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Holds an index into getData(), not a tag value. Changing the data does not update it, except
     * through the two-argument setNewData.
     */
    private int selectedPosition = -1;
    private OnSelectedListener selectedListener;
    private OnPreSelectListener preSelectListener;
    /**
     * full picks between the full and the compact item layout.
     */
    public GroupTagAdapter(boolean full) {
        super(full ? R.layout.dialog_group_tag_full_item : R.layout.dialog_group_tag_item);
        setOnItemClickListener((adapter, view, position) -> {
            // The current selection cannot be cleared by tapping it again.
            if (position == selectedPosition) {
                return;
            }

            if (preSelectListener != null
                    && !preSelectListener.onCanSelect(getItem(position))) {
                return;
            }

            setSelectedPosition(position);
            if (selectedListener != null) {
                selectedListener.onSelected(getItem(position));
            }
        });
    }

    public int getPosition(String group) {
        return getPosition(getData(), group);
    }

    /**
     * Returns null when nothing is selected or when the index falls outside the current data, e.g.
     * after the list shrank.
     */
    public String getSelectedItem() {
        if (selectedPosition < 0 || selectedPosition >= getData().size()) {
            return null;
        }
        return getData().get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isSelected(int position) {
        return selectedPosition == position;
    }

    /**
     * The index is found in the incoming list before that list replaces the data. An unmatched or
     * empty selected value leaves no selection.
     */
    public void setNewData(List<String> data, String selected) {
        selectedPosition = getPosition(data, selected);
        super.setNewData(data);
    }

    public void setOnPreSelectListener(OnPreSelectListener listener) {
        preSelectListener = listener;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * A tag not in the data is ignored, because its position is -1.
     */
    public void setSelectedItem(String item) {
        setSelectedPosition(getPosition(item));
    }

    public void setSelectedPosition(int position) {
        // Ignores the current index, -1, and indexes past the end. Selecting through this method
        // calls neither listener.
        if (position == selectedPosition || position == -1 || position >= getData().size()) {
            return;
        }

        int old = selectedPosition;
        selectedPosition = position;
        // Both the new and the previous row are rebound, so only one row shows as selected.
        notifyItemChanged(selectedPosition);
        notifyItemChanged(old);
    }

    /**
     * Returns the first exact match, e.g. "a" in ["a","b","a"] gives 0. A null or empty value, or
     * a null list, gives -1.
     */
    private int getPosition(List<String> data, String selected) {
        if (TextUtils.isEmpty(selected) || data == null) {
            return -1;
        }

        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (selected.equals(data.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_name, item);

        // The border, check mark and text colour depend on whether this row's adapter position
        // equals the selected index.
        if (isSelected(helper.getAdapterPosition())) {
            helper.itemView.setBackgroundResource(R.drawable.radius2_brand_border_white_bg);
            helper.setVisible(R.id.item_select, true);
            helper.setTextColor(R.id.item_name, mContext.getResources().getColor(R.color.Black_A85));
        } else {
            helper.itemView.setBackgroundResource(R.drawable.radius2_black_a15_border_white_bg);
            helper.setVisible(R.id.item_select, false);
            helper.setTextColor(R.id.item_name, mContext.getResources().getColor(R.color.Black_A65));
        }
    }

    public interface OnSelectedListener {
        void onSelected(String item);
    }

    public interface OnPreSelectListener {
        boolean onCanSelect(String item);
    }
}

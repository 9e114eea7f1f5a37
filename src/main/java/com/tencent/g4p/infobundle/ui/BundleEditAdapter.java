/*
 * Lists the infos chosen for a bundle that is being edited, with an add row after them until
 * maxItems is reached. items holds the infos. Positions below items.size() are info rows (type 1),
 * and the next position, if shown, is the add row (type 2). Delete taps remove an item and notify
 * RemoveListener, add taps ask the listener to add, and setData replaces the whole list.
 */
package com.tencent.g4p.infobundle.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class BundleEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<InformationBean> items = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;
    private RemoveListener listener;
    /**
     * The cap on info rows. It must be set before data is shown, because while it is 0
     * getItemCount returns 0.
     */
    private int maxItems;

    public BundleEditAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getInfoCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        // Below the cap, one extra row holds the add button; at the cap the count is maxItems and
        // the add row drops out. Example with maxItems 9: 4 items give 5 rows, and 9 items give 9.
        return items.size() < maxItems ? items.size() + 1 : maxItems;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 1 : 2;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View itemView = inflater.inflate(R.layout.item_info_bundle_edit_add, parent, false);
            return new AddViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_info_bundle_edit_info, parent, false);
            return new InfoViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            InformationBean info = items.get(position);
            InfoViewHolder h = (InfoViewHolder) holder;
            GlideUtil.with(context).load(info.f_icon).into(h.cover);
            h.title.setText(info.f_title);
            // The lambda keeps the position from this bind, which is why removeItemAt rebinds the
            // later rows after a removal.
            h.deleteButton.setOnClickListener(v -> {
                removeItemAt(position);
            });
        } else if (type == 2) {
            // 添加按钮
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClick();
                }
            });
        }
    }

    public void setData(List<InformationBean> data) {
        items.clear();
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setListener(RemoveListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the item, animates its row out and reports the removed bean to the listener. Example
     * with maxItems 3 and 3 items: removing index 0 leaves 2 items, getItemCount is 3 again, and
     * row 2 is announced as inserted for the add row.
     */
    private void removeItemAt(int position) {
        InformationBean bean = items.remove(position);
        notifyItemRemoved(position);
        // At the limit the row count stays the same: the row past the last one comes into view.
        if (getItemCount() == maxItems) {
            notifyItemInserted(maxItems - 1);
        }
        // Rows after the removed one move up by one, and rebinding them gives their delete buttons
        // the new positions; removing the last item leaves nothing to rebind.
        int leftItems = items.size() - position;
        if (leftItems > 0) {
            notifyItemRangeChanged(position, items.size() - position);
        }
        if (listener != null) {
            listener.onInfoRemoved(bean);
        }
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    /**
     * Tells the host when an info is removed and when the add row is tapped.
     */
    public interface RemoveListener {
        void onInfoRemoved(InformationBean bean);

        void onAddClick();
    }

    private static class AddViewHolder extends RecyclerView.ViewHolder {

        AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class InfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView cover;
        private final ImageView deleteButton;

        InfoViewHolder(View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(R.id.info_cover);
            this.title = itemView.findViewById(R.id.info_title);
            this.deleteButton = itemView.findViewById(R.id.info_delete);
        }
    }

}

/*
 * RecyclerView adapter that lists widget cases, each row with an image, a name, a description and
 * an add button. Pressing add passes that row's item to the registered OnCaseClickListener.
 * setItems replaces the whole list and redraws every row. ViewHolder.bind fills a row and sets its
 * click handler again each time the row is bound, so a recycled row reports the item it currently
 * shows.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.model.WidgetCaseItem;

import java.util.ArrayList;
import java.util.List;

public class WidgetGuideCaseAdapter extends RecyclerView.Adapter<WidgetGuideCaseAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setItems is called.
     */
    private List<WidgetCaseItem> mItems = new ArrayList<>();
    private OnCaseClickListener mListener;

    public interface OnCaseClickListener {
        void onCaseAddClick(WidgetCaseItem item);
    }

    /**
     * Stores the caller's list itself, not a copy, and redraws all rows. Items must not be null,
     * because getItemCount calls size on this list.
     */
    public void setItems(List<WidgetCaseItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void setOnCaseClickListener(OnCaseClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_guide_case, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WidgetCaseItem item = mItems.get(position);
        holder.bind(item, mListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvDesc;
        TextView btnAdd;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_case_image);
            tvName = itemView.findViewById(R.id.tv_case_name);
            tvDesc = itemView.findViewById(R.id.tv_case_desc);
            btnAdd = itemView.findViewById(R.id.btn_add_case);
        }

        /**
         * Both branches set the image and the background, so a recycled row never keeps the
         * picture or grey fill of its previous item.
         */
        void bind(WidgetCaseItem item, OnCaseClickListener listener) {
            tvName.setText(item.getName());
            tvDesc.setText(item.getDescription());
            // An image id of 0 means no image: the drawable is cleared and a light grey fill shows
            // instead.
            if (item.getImageResId() != 0) {
                ivImage.setImageResource(item.getImageResId());
                ivImage.setBackground(null);
            } else {
                ivImage.setImageDrawable(null);
                ivImage.setBackgroundColor(0xFFF5F5F5);
            }
            // The listener is captured when the row is bound, so a listener set later reaches a
            // row only after that row is bound again.
            btnAdd.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCaseAddClick(item);
                }
            });
        }
    }
}

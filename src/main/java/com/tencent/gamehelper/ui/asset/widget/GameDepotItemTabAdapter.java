/*
 * Shows group tabs as text rows and tracks one selected row, which gets bold text and a tinted
 * background while the other rows use smaller text on a transparent background. Clicking a row
 * first moves the selection and redraws the whole list, then reports the clicked position to the
 * optional listener. setData copies the incoming entries into the adapter's own list, so later
 * changes to the caller's list do not show until setData runs again.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.WindowGroupBean;
import com.tencent.gamehelper.utils.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GameDepotItemTabAdapter extends RecyclerView.Adapter<GameDepotItemTabAdapter.TabViewHolder> {

    private OnItemClickListener itemClickListener;
    private LayoutInflater inflater;
    private Context context;

    private List<WindowGroupBean> dataList = new ArrayList<>();
    /**
     * The selection starts at the first tab and setData does not reset it, so after a shorter list
     * arrives it can point past the end and no row is drawn as selected.
     */
    private int selectedPosition = 0;

    public GameDepotItemTabAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(List<WindowGroupBean> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void updateSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row because both the old and the new selected row must change style.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        WindowGroupBean windowGroupBean = dataList.get(position);
        holder.title.setText(windowGroupBean.tabName);
        // Both branches set appearance, color and background, because a recycled holder may still
        // carry the other state.
        if (position == selectedPosition) {
            holder.title.setTextAppearance(context, R.style.T14B);
            holder.title.setTextColor(context.getResources().getColor(R.color.Black_A85));
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.Black_A4));
        } else {
            holder.title.setTextAppearance(context, R.style.T12R);
            holder.title.setTextColor(context.getResources().getColor(R.color.Black_A65));
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.Transparent));
        }
        // The position is captured at bind time, and that one value drives both the selection
        // change and the callback.
        holder.itemView.setOnClickListener(view -> {
            updateSelectedPosition(position);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.game_depot_item_tab_layout, parent, false);
        return new TabViewHolder(view);
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        TabViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

}

/*
 * Lists group names vertically with one highlighted entry. The highlight moves when an entry is
 * clicked or when updateSelectedPosition is called from outside, and each click is passed on by
 * index to the registered listener.
 */
package com.tencent.gamehelper.ui.asset.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.asset.listener.OnItemClickListener;
import com.tencent.gamehelper.ui.asset.model.WindowGroupBean;

import java.util.ArrayList;
import java.util.List;

public class GameDepotItemTabAdapter extends RecyclerView.Adapter<GameDepotItemTabAdapter.TabViewHolder> {
    private List<WindowGroupBean> mDataList = new ArrayList<>();
    private Context mContext;
    /**
     * Index of the highlighted tab. It is not limited to the list size, so a value past the end
     * highlights nothing.
     */
    private int mSelectedPosition = 0;
    private OnItemClickListener mItemClickListener;

    public GameDepotItemTabAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the entries into the adapter's own list and does not keep the caller's list.
     */
    public void setData(List<WindowGroupBean> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mItemClickListener = clickListener;
    }

    /**
     * A full rebind is used because both the old and the new highlighted rows must be restyled.
     */
    public void updateSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.game_depot_item_tab_layout, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, final int position) {
        WindowGroupBean groupBean = mDataList.get(position);
        holder.title.setText(groupBean.tabName);
        // The selected row gets the selected style, a darker text color and a tinted background.
        // Every other row is reset, so a recycled view keeps no stale highlight.
        if (position == mSelectedPosition) {
            holder.title.setTextAppearance(mContext, R.style.T14B);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.Black_A85));
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.Black_A4));
        } else {
            holder.title.setTextAppearance(mContext, R.style.T12R);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.Black_A65));
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        // Uses the position captured at bind time. The tab is highlighted first and then reported,
        // which in the fragment scrolls the grid.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelectedPosition(position);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class TabViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        public TabViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}

/*
 * Binds game setting items into one row layout each, showing the name, icon, description text and
 * an optional corner image with a highlight border. Tapping a row opens the item's jump link. The
 * border appears only when the item has a corner image and the IToolListener agrees, and the
 * listener is then told, so its owner can remember the name. Items arrive through setData, and the
 * caller must notify the adapter afterwards.
 */
package com.tencent.g4p.gamesetting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.gamesetting.net.GameSettingList.GameSettingItem;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GameSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface IToolListener {
        boolean needShowBorder(String toolName);

        void onBorderShow(String toolName);
    }

    private ArrayList<GameSettingItem> mDatas = new ArrayList<>();
    private Context mContext;

    private IToolListener mToolListener;

    public GameSettingAdapter(Context context, IToolListener toolListener) {
        mContext = context;
        mToolListener = toolListener;
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView borderImage;
        ImageView cornerImage;
        ImageView iconImage;
        ImageView arrowImage;
        TextView toolName;
        TextView desc;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            borderImage = itemView.findViewById(R.id.border);
            cornerImage = itemView.findViewById(R.id.corner);
            iconImage = itemView.findViewById(R.id.icon);
            arrowImage = itemView.findViewById(R.id.arrow);
            toolName = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so every holder made in onCreateViewHolder is an ItemHolder
        // and the cast in onBindViewHolder holds.
        return 1;
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        GameSettingItem item = mDatas.get(position);
        if (null == item) {
            return;
        }

        fillHolder(item, (ItemHolder) holder);
    }

    private void fillHolder(GameSettingItem item, ItemHolder holder) {
        if (item == null || holder == null) {
            return;
        }

        // Any exception while binding is caught and printed. The row may be left partly bound, but
        // the list does not crash.
        try {
            final String name = item.name;
            final String jumpUrl = item.jumpUrl;
            final int toolType = item.id;
            final String corner = item.corner;
            final String icon = item.icon;
            final String descUrl = item.descUrl;

            holder.toolName.setText(name);
            // Hidden first so a recycled row never keeps the border of an item bound earlier. It
            // becomes visible again only in the branch below.
            holder.borderImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(corner)) {
                // needShowBorder is asked on every bind, so the same name is checked again each
                // time its row scrolls back into view. onBorderShow is called each time the border
                // is actually shown.
                if (mToolListener != null && mToolListener.needShowBorder(name)) {
                    holder.borderImage.setVisibility(View.VISIBLE);
                    holder.cornerImage.setVisibility(View.VISIBLE);
                    GlideUtil.with(mContext).load(corner)
                            .into(holder.cornerImage);
                    mToolListener.onBorderShow(name);
                } else {
                    holder.borderImage.setVisibility(View.GONE);
                    holder.cornerImage.setVisibility(View.GONE);
                }
            } else {
                holder.cornerImage.setVisibility(View.GONE);
            }

            GlideUtil.with(mContext).load(icon)
                    .into(holder.iconImage);

            // The new listener captures this item's name and jump link, replacing the listener a
            // recycled row had for its previous item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomePageFunction function = new HomePageFunction(jumpUrl);
                    ButtonHandler.handleButtonClick(mContext, function);
                    HashMap<String, String> map = new HashMap<>();
                    // Only names beginning with 拾取 or 灵敏度 are reported, with source_id 1 and 2
                    // respectively. Other tools still navigate but send no report.
                    if (name.startsWith("拾取")) {
                        map.put("source_id", "1");
                        DataReportManager.reportModuleLogData(104029, 200385,
                                2, 14, 33, map);
                    } else if (name.startsWith("灵敏度")) {
                        map.put("source_id", "2");
                        DataReportManager.reportModuleLogData(104029, 200385,
                                2, 14, 33, map);
                    }
                }
            });

            // descUrl is shown as plain text. An empty or null value clears the text so a recycled
            // row does not keep a previous description.
            if (!TextUtils.isEmpty(descUrl)) {
                holder.desc.setText(descUrl);
            } else {
                holder.desc.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.gamesetting_item, parent, false);
        RecyclerView.ViewHolder holder = new ItemHolder(itemView);
        return holder;
    }

    /**
     * Copies the given items into the adapter's own list, replacing its previous contents, so
     * later changes to the caller's list are not seen. RecyclerView is not notified here.
     */
    public void setData(ArrayList<GameSettingItem> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }else{
            mDatas.clear();
        }
        mDatas.addAll(datas);
    }
}

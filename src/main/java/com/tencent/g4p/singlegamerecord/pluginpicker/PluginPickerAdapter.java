package com.tencent.g4p.singlegamerecord.pluginpicker;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;

/**
 * Rows of the evolution-plugin tip: one row per plugin with its icon, description and amount.
 */
public class PluginPickerAdapter extends RecyclerView.Adapter<PluginPickerAdapter.PluginViewHolder> {

    private final Context context;
    private final ArrayList<RecordDetailModel.CraftPlugin> plugins = new ArrayList<>();

    public PluginPickerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the list; null entries are dropped so every row has a plugin.
     */
    public void setData(ArrayList<RecordDetailModel.CraftPlugin> pluginList) {
        plugins.clear();
        if (pluginList != null) {
            for (RecordDetailModel.CraftPlugin plugin : pluginList) {
                if (plugin != null) {
                    plugins.add(plugin);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PluginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int iconSize = DeviceUtils.dp2px(context, 24);
        ImageView icon = new ImageView(context);
        row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView desc = new TextView(context);
        desc.setTextAppearance(context, R.style.T12R);
        desc.setTextColor(context.getResources().getColor(R.color.White_A85));
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        descParams.leftMargin = DeviceUtils.dp2px(context, 8);
        row.addView(desc, descParams);

        TextView amount = new TextView(context);
        amount.setTextAppearance(context, R.style.T12R);
        amount.setTextColor(context.getResources().getColor(R.color.White_A85));
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        amountParams.leftMargin = DeviceUtils.dp2px(context, 8);
        row.addView(amount, amountParams);

        return new PluginViewHolder(row, icon, desc, amount);
    }

    @Override
    public void onBindViewHolder(@NonNull PluginViewHolder holder, int position) {
        RecordDetailModel.CraftPlugin plugin = plugins.get(position);
        GlideUtil.with(context).load(plugin.url).into(holder.icon);
        holder.desc.setText(plugin.desc);
        // An amount of 0 or less shows no count.
        holder.amount.setText(plugin.amount > 0 ? "x" + plugin.amount : "");
    }

    @Override
    public int getItemCount() {
        return plugins.size();
    }

    static class PluginViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView desc;
        final TextView amount;

        PluginViewHolder(@NonNull LinearLayout itemView, ImageView icon, TextView desc, TextView amount) {
            super(itemView);
            this.icon = icon;
            this.desc = desc;
            this.amount = amount;
        }
    }
}

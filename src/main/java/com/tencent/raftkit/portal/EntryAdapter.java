/*
 * Binds the quick panel's entry list to row views. setData replaces the adapter's own list and
 * redraws every row. onCreateViewHolder inflates one row layout per holder, and onBindViewHolder
 * hands each entry to EntryHolder.bind together with the owning PortalPanel. Taps and long presses
 * on a row go back to that panel, which decides what runs and whether the panel closes.
 */
package com.tencent.raftkit.portal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.RaftKitSwitchEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 主面板的条目列表Adapter
 */
public class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryHolder> {
    private final PortalPanel panel;
    /**
     * Filled only by setData, which copies the caller's elements in. Later changes to the caller's
     * list do not reach the adapter until setData is called again.
     */
    private final List<RaftKitEntry> entries;

    public EntryAdapter(PortalPanel panel) {
        this.panel = panel;
        entries = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
        holder.bind(entries.get(position), panel);
    }

    @NonNull
    @Override
    public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raftkit_portal_panel_entry, parent, false);
        return new EntryHolder(view);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * A null argument empties the list. The full refresh redraws every row, since no per-item
     * change tracking is done.
     */
    public void setData(@Nullable List<RaftKitEntry> data) {
        entries.clear();
        if (data != null) {
            entries.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 主面板列表的每个Holder。
     */
    static class EntryHolder extends RecyclerView.ViewHolder {
        final Context context;

        final ImageView icon;
        final TextView nameView;
        final TextView stateView;

        public EntryHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();

            icon = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            stateView = itemView.findViewById(R.id.state);
        }

        public void bind(RaftKitEntry entry, PortalPanel panel) {
            icon.setImageResource(entry.getIcon());
            nameView.setText(entry.getName(context));

            if (entry instanceof RaftKitSwitchEntry) {
                RaftKitSwitchEntry switchEntry = (RaftKitSwitchEntry) entry;
                stateView.setText(switchEntry.isChecked(context) ? R.string.raftkit_main_turned_on : R.string.raftkit_main_turned_off);
                stateView.setVisibility(View.VISIBLE);
            } else {
                // Holders are recycled, so the state label has to be hidden here explicitly.
                // Otherwise a row that last showed a switch entry would keep its on/off text.
                stateView.setVisibility(View.GONE);
            }

            // Listeners are replaced on every bind so they always point at the entry now shown,
            // not one the holder displayed earlier.
            itemView.setOnClickListener((v) -> panel.onEntryClick(entry, context));
            itemView.setOnLongClickListener((v) -> {
                panel.onEntryLongClick(entry, context);
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same gesture.
                return true;
            });
        }
    }
}

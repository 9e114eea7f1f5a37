/*
 * RecyclerView holders that draw the main panel's rows: a group title, a plain tool entry, a
 * switch entry that shows its on/off state, and a scrolling feedback message. Each holder looks up
 * its child views once in its constructor. In bind it fills those views from the item and attaches
 * click handlers. Most rows send clicks to the shared MainPanelController, so a recycled holder
 * gets listeners for whatever item it now shows. Each item view must contain the ids its holder
 * looks up, because findViewById returns null for a missing id and bind would then fail.
 */
package com.tencent.raftkit.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.RaftKitSwitchEntry;
import com.tencent.raftkit.common.ui.widget.carousel.CarouselView;

/**
 * The base holder is typed by its row item, so each subclass binds its own item type without
 * casting.
 */
public abstract class EntryViewHolder<T> extends RecyclerView.ViewHolder {

    public EntryViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Called every time a holder is bound, including after recycling. Implementations must set
     * every view and listener they use, so nothing is left over from the previous item.
     */
    public abstract void bind(T item, MainPanelController controller);

    public static class TextViewHolder extends EntryViewHolder<MainPanelModel.GroupTitleItem> {

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(MainPanelModel.GroupTitleItem item, MainPanelController controller) {
            // The title row's item view is the TextView itself, so this holder needs no child
            // lookup.
            TextView tv = (TextView) itemView;
            tv.setText(item.title);
        }
    }

    public static class RaftKitEntryViewHolder extends EntryViewHolder<RaftKitEntry> {

        final Context context;
        final ImageView icon;
        final TextView name;

        public RaftKitEntryViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }

        @Override
        public void bind(RaftKitEntry entry, MainPanelController controller) {
            icon.setImageResource(entry.getIcon());
            name.setText(entry.getName(context));
            // The listener is replaced on every bind, so a recycled holder never keeps a closure
            // over the entry it showed before.
            itemView.setOnClickListener(v -> controller.onEntryClick(entry));
            // A long press builds the context menu through the controller for this specific entry.
            itemView.setOnCreateContextMenuListener((menu, v, menuInfo) -> controller.onCreateContextMenu(entry, menu));
        }
    }

    public static class SwitchEntryViewHolder extends EntryViewHolder<RaftKitSwitchEntry> {

        final Context context;
        final ImageView icon;
        final TextView name;
        final TextView state;

        public SwitchEntryViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            state = itemView.findViewById(R.id.state);
        }

        @Override
        public void bind(RaftKitSwitchEntry entry, MainPanelController controller) {
            icon.setImageResource(entry.getIcon());
            name.setText(entry.getName(context));
            // The checked state is read only at bind time, so the on/off label refreshes only when
            // the row is bound again.
            state.setText(entry.isChecked(context) ? R.string.raftkit_main_turned_on : R.string.raftkit_main_turned_off);
            itemView.setOnClickListener(v -> controller.onEntryClick(entry));
            itemView.setOnCreateContextMenuListener((menu, v, menuInfo) -> controller.onCreateContextMenu(entry, menu));
        }
    }

    public static class CarouselViewHolder extends EntryViewHolder<MainPanelModel.FeedbackItem> {

        final Context context;
        final CarouselView carousel;

        public CarouselViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            carousel = itemView.findViewById(R.id.msg);
        }

        @Override
        public void bind(MainPanelModel.FeedbackItem item, MainPanelController controller) {
            carousel.setText(item.title);
            // Unlike the other rows, a tap here bypasses the controller and starts the item's
            // intent from the item view's context.
            itemView.setOnClickListener(v -> context.startActivity(item.intent));
        }
    }
}

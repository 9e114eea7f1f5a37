/*
 * Shows the main panel's flat item list and picks a row type from the class of each item. The view
 * type is a layout item id that also keys the factory map inflating the matching layout and
 * holder, so getItemViewType and onCreateViewHolder must agree. Each bind hands the controller to
 * the holder along with the item.
 */
package com.tencent.raftkit.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.RaftKitSwitchEntry;

import java.util.ArrayList;
import java.util.HashMap;

public class MainPanelAdapter extends RecyclerView.Adapter<EntryViewHolder<?>> {

	private final MainPanelController presenter;
	private ArrayList<?> items;
	/**
	 * Keyed by the same ids that getItemViewType returns, and filled once in the constructor.
	 */
	final         HashMap<Integer, ViewHolderFactory> factories = new HashMap<>();

	private interface ViewHolderFactory {
		EntryViewHolder<?> create(@NonNull ViewGroup parent);
	}

	public MainPanelAdapter(MainPanelController presenter) {
		this.presenter = presenter;
		registerFactories();
	}

	private void registerFactories() {
		factories.put(R.id.list_item_switch, parent -> {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raftkit_list_item_switch, parent, false);
			return new EntryViewHolder.SwitchEntryViewHolder(view);
		});

		factories.put(R.id.list_item_entry, parent -> {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raftkit_list_item_entry, parent, false);
			return new EntryViewHolder.RaftKitEntryViewHolder(view);
		});

		factories.put(R.id.list_item_title, parent -> {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raftkit_list_item_title, parent, false);
			return new EntryViewHolder.TextViewHolder(view);
		});

		factories.put(R.id.list_item_msg, parent -> {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raftkit_list_item_msg, parent, false);
			return new EntryViewHolder.CarouselViewHolder(view);
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		Object item = items.get(position);
		// Switch entries are tested before plain entries, so one that is also a RaftKitEntry gets
		// the switch row.
		if (item instanceof RaftKitSwitchEntry) {
			return R.id.list_item_switch;
		} else if (item instanceof RaftKitEntry) {
			return R.id.list_item_entry;
		} else if (item instanceof MainPanelModel.GroupTitleItem) {
			return R.id.list_item_title;
		} else if (item instanceof MainPanelModel.FeedbackItem) {
			return R.id.list_item_msg;
		}
		// No factory is registered under 0, so an item of any other class makes onCreateViewHolder
		// throw.
		return 0;
	}

	@Override
	public void onBindViewHolder(@NonNull EntryViewHolder holder, int position) {
		holder.bind(items.get(position), presenter);
	}


	@Override
	@NonNull
	public EntryViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		ViewHolderFactory factory = factories.get(viewType);
		if (factory == null) {
			throw new IllegalArgumentException("Unknown viewType " + viewType);
		}
		return factory.create(parent);
	}


	public void setData(ArrayList<?> items) {
		// The list is kept by reference and fully redrawn; later changes to it show only after
		// another notify.
		this.items = items;
		notifyDataSetChanged();
	}
}

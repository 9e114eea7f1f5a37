/*
 * Shows capture list entries in a RecyclerView with one blank leading row. applyListing takes a
 * listing built elsewhere, keeps its list as the backing data, and turns its action code into a
 * RecyclerView notification. Each position is shifted by one to skip the blank row at position 0.
 * getItemViewType marks position 0 as type 1, which onCreateViewHolder turns into a bare View.
 * Every other row is type 2, inflated from the list item layout. onBindViewHolder skips the blank
 * row and binds row n to item n-1.
 */
package com.tencent.raftkit.traffic.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.traffic.model.HttpCaptureListItem;
import com.tencent.raftkit.traffic.model.HttpCaptureListing;

import java.util.List;

public class HttpCaptureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, replaced as a whole by applyListing. While it is null, only the blank row is
     * counted.
     */
    List<HttpCaptureListItem> items;

    HttpCaptureListItem getItem(int position) {
        return items.get(position);
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }


    /**
     * Action codes are 1 insert, 2 remove, 3 change and 4 full refresh; any other code swaps the
     * list without notifying. Listing positions index the list, so listing position 0 is adapter
     * row 1.
     */
    public void applyListing(HttpCaptureListing listing) {
        items = listing.list;
        switch (listing.action) {
            case 1:
                notifyItemInserted(listing.position + 1);
                break;
            case 2:
                notifyItemRemoved(listing.position + 1);
                break;
            case 3:
                notifyItemChanged(listing.position + 1);
                break;
            case 4:
                notifyDataSetChanged();
                break;
        }
    }

    // position 0 is an empty placeholder, items start at position 1
    @Override
    public int getItemCount() {
        return items != null ? items.size() + 1: 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the blank row at position 0 has a PlaceholderViewHolder, so this returns before the
        // index shift below could read index -1.
        if (!(holder instanceof HttpCaptureListViewHolder)) {
            return;
        }

        // Adapter position 3 reads list index 2.
        HttpCaptureListItem item = getItem(position - 1);
        ((HttpCaptureListViewHolder) holder).bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes only from position 0, so the blank row is an empty View with no layout.
        if (viewType == 1) {
            return new PlaceholderViewHolder(new View(parent.getContext()));
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.raftkit_traffic_http_capture_list_item, parent, false);
        return new HttpCaptureListViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= 1 ? 2: 1;
    }

    private static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}

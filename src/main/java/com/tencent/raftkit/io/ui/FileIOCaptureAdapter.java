/*
 * Shows FileIOCaptureItem entries in a RecyclerView, one row each with the path, the time text and
 * the status text. updateItems replaces the whole list and rebinds every row, and ItemViewHolder
 * reads each item's cached strings when it is bound.
 */
package com.tencent.raftkit.io.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.io.model.FileIOCaptureItem;

import java.util.ArrayList;

public class FileIOCaptureAdapter extends RecyclerView.Adapter<FileIOCaptureAdapter.ItemViewHolder> {
  @VisibleForTesting
  ArrayList<FileIOCaptureItem> items;

  public FileIOCaptureAdapter() {
    items = new ArrayList<>();
  }

  @Override
  public void onBindViewHolder(@NonNull FileIOCaptureAdapter.ItemViewHolder holder, int position) {
    holder.bind(items.get(position));
  }

  @NonNull
  @Override
  public FileIOCaptureAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row view itself.
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.raftkit_io_file_io_capture_list_item,
            parent, false);
    return new FileIOCaptureAdapter.ItemViewHolder(v);
  }

  /**
   * Each item is invalidated so its cached strings are rebuilt from the current counters at the
   * next bind, rather than showing text from an earlier refresh.
   */
  public void updateItems(ArrayList<FileIOCaptureItem> newItemList) {
    items.clear();
    for (FileIOCaptureItem item : newItemList) {
      item.invalidate();
      items.add(item);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  static class ItemViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView line1View;
    TextView line2View;

    public ItemViewHolder(@NonNull View v) {
      super(v);
      titleView = v.findViewById(R.id.title);
      line1View = v.findViewById(R.id.line1);
      line2View = v.findViewById(R.id.line2);
    }

    public void bind(FileIOCaptureItem pkg) {
      titleView.setText(pkg.path);
      line1View.setText(pkg.getTimeDescribe());
      line2View.setText(pkg.getStatusDescribe());
    }
  }
}

/*
 * Lists FileInfo entries and tracks a multi-select state over them. Selection is keyed by adapter
 * position in a sparse map, so it only matches the data that was bound when the items were picked.
 * Leaving selection mode clears the map, and the per-position check reports nothing selected while
 * the mode is off.
 */
package com.tencent.raftkit.sandbox.filelist;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.widget.adapter.ItemAdapter2;
import com.tencent.raftkit.common.ui.widget.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends ItemAdapter2<ItemViewHolder<FileInfo>, FileInfo> {

  private boolean selectionMode = false;

  /**
   * Maps position to a selected flag; a deselected item stays as a false entry, which is why
   * counting and listing check each value rather than using size().
   */
  private final SparseBooleanArray selectedPositions = new SparseBooleanArray();

  public FileAdapter(Context context) {
    super(context);
  }

  @Override
  protected View createItemView(LayoutInflater inflater, ViewGroup parent,
      int viewType) {
    return inflater.inflate(R.layout.raftkit_item_file_info, parent, false);
  }

  @Override
  protected ItemViewHolder<FileInfo> createViewHolder(View itemView, int viewType) {
    return new FileInfoViewHolder(this, itemView);
  }

  public List<FileInfo> getSelectedList() {
    List<FileInfo> result = new ArrayList<>();
    for (int i = 0; i < selectedPositions.size(); i++) {
      if (selectedPositions.valueAt(i)) {
        FileInfo info = getItem(selectedPositions.keyAt(i));
        result.add(info);
      }
    }
    return result;
  }

  public boolean isSelected(int position) {
    return selectionMode && selectedPositions.get(position, false);
  }

  public int getSelectedCount() {
    int count = 0;
    for (int i = 0; i < selectedPositions.size(); i++) {
      if (selectedPositions.valueAt(i)) {
        count += 1;
      }
    }
    return count;
  }

  public boolean isSelectionMode() {
    return selectionMode;
  }

  public void setSelectionMode(boolean value, FileInfo... startInfo) {
    // Repeating the current mode returns early, so start items passed while already selecting are
    // ignored.
    if (selectionMode == value) {
      return;
    }
    selectionMode = value;
    if (selectionMode) {
      if (startInfo != null) {
        for (FileInfo info : startInfo) {
          selectedPositions.put(getItemPosition(info), true);
        }
      }
    } else {
      selectedPositions.clear();
    }
    notifyDataSetChanged();
  }

  public void setItemSelected(int position, boolean selected) {
    if (selectionMode) {
      // Only the changed row is redrawn; outside selection mode the call does nothing.
      selectedPositions.put(position, selected);
      notifyItemChanged(position);
    }
  }
}

/*
 * Binds one directory of the breadcrumb row, showing its name followed by a separator, and
 * forwards item clicks and long-clicks to the listeners held by the owning DirAdapter.
 */
package com.tencent.raftkit.sandbox.filelist;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.widget.adapter.ItemViewHolder;

import java.io.File;

public class DirViewHolder extends ItemViewHolder<File> {

  private TextView nameView;

  private final DirAdapter dirAdapter;

  public DirViewHolder(DirAdapter dirAdapter, View itemView) {
    super(itemView);
    this.dirAdapter = dirAdapter;
  }

  @Override
  protected void initViews() {
    this.nameView = (TextView) getView(R.id.dir_name);
  }

  @Override
  public void bindItem(File file) {
    // The trailing " > " separates consecutive directory names in the horizontal breadcrumb row.
    nameView.setText(file.getName() + " > ");
  }

  @Override
  protected void onItemClick(View itemView, File file) {
    if (dirAdapter.getClickListener() != null) {
      dirAdapter.getClickListener().onItemClick(itemView, file);
    }
  }

  @Override
  protected boolean onItemLongClick(View itemView, File file) {
    if (dirAdapter.getLongClickListener() != null) {
      return dirAdapter.getLongClickListener().onItemLongClick(itemView, file);
    }
    // With no long-click listener set on the adapter, the base holder's default result is
    // returned.
    return super.onItemLongClick(itemView, file);
  }
}

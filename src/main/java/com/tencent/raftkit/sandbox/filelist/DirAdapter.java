/*
 * Adapts a list of directories into breadcrumb items, inflating the directory item layout for each
 * row and handing binding and clicks to a DirViewHolder.
 */
package com.tencent.raftkit.sandbox.filelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.widget.adapter.ItemAdapter2;
import com.tencent.raftkit.common.ui.widget.adapter.ItemViewHolder;

import java.io.File;

public class DirAdapter extends ItemAdapter2<ItemViewHolder<File>, File> {

  public DirAdapter(Context context) {
    super(context);
  }

  @Override
  protected View createItemView(LayoutInflater inflater, ViewGroup parent,
      int viewType) {
    return inflater.inflate(R.layout.raftkit_item_dir_info, parent, false);
  }

  @Override
  protected ItemViewHolder<File> createViewHolder(View itemView, int viewType) {
    // The holder keeps this adapter so a click reaches whatever listener is set on it at click
    // time.
    return new DirViewHolder(this, itemView);
  }
}

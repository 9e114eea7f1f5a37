/*
 * Shows the captured file I/O list. onCreate wires a FileIOCaptureAdapter into the RecyclerView
 * and fills it once, and the refresh button does the same again. Each refresh takes a fresh sorted
 * snapshot from FileIOCaptureManager, which needs init to have run so its cache exists.
 */
package com.tencent.raftkit.io.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.BaseActivity;
import com.tencent.raftkit.io.FileIOCaptureManager;

public class FileIOCaptureListActivity extends BaseActivity {
  FileIOCaptureAdapter adapter;

  private void refreshList() {
    adapter.updateItems(FileIOCaptureManager.getInstance().getSortedItems());
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.raftkit_io_activity_file_io_capture_list);
    setTitle(R.string.raftkit_io_file_io_capture_list_title);
    showBackButton();
    adapter = new FileIOCaptureAdapter();
    setRightButton(R.drawable.raftkit_common_icon_refresh, v -> refreshList());
    RecyclerView recyclerView = findViewById(R.id.list);
    recyclerView.setAdapter(adapter);
    refreshList();
  }
}

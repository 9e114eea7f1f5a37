/*
 * Binds one FileInfo into a list row and routes taps on it back to the owning FileAdapter.
 * initViews looks up the row's widgets once. bindItem then fills them for each item: a name, a
 * description, an icon chosen from type and extension, and either a selection checkbox or a
 * trailing more icon. Click and long-click events go to listeners held by the adapter.
 */
package com.tencent.raftkit.sandbox.filelist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.widget.adapter.ItemViewHolder;
import com.tencent.raftkit.common.util.FileUtil2;

public class FileInfoViewHolder extends ItemViewHolder<FileInfo> {

    private TextView nameView;
    private TextView descView;
    private ImageView iconView;
    private ImageView moreView;
    private CheckBox checkBox;

    /**
     * Adapter that owns selection mode, per-position selection state and the click listeners; the
     * holder reads them from it on every bind or event rather than storing them.
     */
    private final FileAdapter host;

    public FileInfoViewHolder(FileAdapter host, View itemView) {
        super(itemView);
        this.host = host;
    }

    @Override
    protected void initViews() {
        nameView = (TextView) getView(R.id.name);
        descView = (TextView) getView(R.id.desc);
        iconView = (ImageView) getView(R.id.icon);
        moreView = (ImageView) getView(R.id.more);
        checkBox = (CheckBox) getView(R.id.checkbox);
    }

    @Override
    public void bindItem(FileInfo info) {
        nameView.setText(info.name);
        descView.setText(info.describe(getContext()));
        if (info.type == FileInfo.FileType.DIRECTORY) {
            iconView.setImageResource(R.drawable.raftkit_sandbox_dir_icon);
        } else {
            // Extension checks compare exactly, so photo.JPG does not match jpg here and falls
            // through to the database check and then the generic icon.
            if (FileUtil2.getFileExtension(info.file).equals("jpg")) {
                iconView.setImageResource(R.drawable.raftkit_sandbox_jpg_icon);
            } else if (FileUtil2.getFileExtension(info.file).equals("txt")) {
                iconView.setImageResource(R.drawable.raftkit_sandbox_txt_icon);
            } else if (FileUtil2.isDatabaseFile(info.file)) {
                iconView.setImageResource(R.drawable.raftkit_sandbox_file_db);
            } else {
                iconView.setImageResource(R.drawable.raftkit_sandbox_file_icon);
            }
        }

        if (host.isSelectionMode()) {
            // Checked state is looked up from the adapter by position, so a recycled row never
            // keeps the previous item's tick.
            checkBox.setChecked(host.isSelected(getAdapterPosition()));
            checkBox.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            moreView.setVisibility(info.type == FileInfo.FileType.DIRECTORY
                    ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onItemClick(View view, FileInfo data) {
        super.onItemClick(view, data);
        if (host.getClickListener() != null) {
            host.getClickListener().onItemClick(view, data);
        }
    }

    @Override
    protected boolean onItemLongClick(View view, FileInfo data) {
        if (host.getLongClickListener() != null) {
            // The listener's return value decides whether the long click is consumed; without a
            // listener the base class behavior applies.
            return host.getLongClickListener().onItemLongClick(view, data);
        } else {
            return super.onItemLongClick(view, data);
        }
    }
}

/*
 * Backs an editable image grid with one cell per ImgUri, plus a trailing add cell while fewer than
 * maxCount images are held. It is also the DragCallback behind DragCallback2, so long-press drags
 * reorder the images. onItemSelect records the dragged image and its start position, and
 * onItemMove reorders uris and restarts a one-second timer. When the timer fires, its runnable
 * reports the net move through ImageAdapterListener.onItemMoved. Selecting again while a report is
 * still queued sends that report first, so each drag is measured from its own start.
 */
package com.tencent.g4p.minepage.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.imageview.PGImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

public class DraggableImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragCallback {

    /**
     * The adapter's own list, filled by copying in setData. Drags reorder it in place.
     */
    private List<ImgUri> uris;
    private ImageAdapterListener listener = null;
    private int maxCount = 0;
    /**
     * Position the current drag started from. The runnable resets it to the reported end position,
     * so a later report measures from there.
     */
    private int dragFromPosition = 0;
    private ImgUri draggedUri = null;
    /**
     * True from a move until its delayed report runs, so onItemSelect can tell whether a report is
     * still queued.
     */
    private boolean reportPending = false;
    /**
     * Main-looper handler, so the delayed report runs on the UI thread alongside the other adapter
     * callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // 拖动停止一段时间后，把最终位置回调出去
    private Runnable dragPositionRunnable = new Runnable() {
        @Override
        public void run() {
            reportPending = false;
            if (draggedUri == null) {
                return;
            }
            // Example: an image picked at 0 and dragged two cells right now sits at index 2, so
            // onItemMoved gets (uri, 0, 2). If it is dragged back to 0, nothing is reported.
            int toPos = uris.indexOf(draggedUri);
            if (dragFromPosition != toPos && listener != null) {
                b.d("jdoe", "onDrag frompos = " + dragFromPosition + " toPos = " + toPos);
                listener.onItemMoved(draggedUri, dragFromPosition, toPos);
            }
            dragFromPosition = toPos;
        }
    };

    public DraggableImageAdapter(Context context, ImageAdapterListener listener) {
        uris = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public boolean canDrag(RecyclerView.ViewHolder viewHolder) {
        // Positions below uris.size() are image cells. The trailing add cell gets no movement
        // flags, so it cannot be dragged.
        return viewHolder.getAdapterPosition() < uris.size();
    }

    @Override
    public int getItemCount() {
        int count = 1;
        if (uris != null) {
            // Example with maxCount 9: 3 images give 4 cells (3 plus the add cell), and 9 or more
            // give 9 cells with no add cell. While maxCount is still 0 before setData, the count
            // is 0.
            count = uris.size() >= maxCount ? maxCount : uris.size() + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (uris == null || uris.size() == 0) {
            return 1;
        }
        if (uris.size() < maxCount) {
            // Below the limit, the cell after the last image is the add cell (type 1). At or over
            // the limit, every cell is an image (type 0).
            return position > uris.size() - 1 ? 1 : 0;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        ImgUri uri = null;
        // uri stays null only for the add cell, which is why the type 0 branch reads it directly.
        if ( position < uris.size()) {
            uri = uris.get(position);
        }
        if (type == 1) {
            AddViewHolder addViewHolder = (AddViewHolder)holder;
            addViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when checkAuthAndRole returns true or the EDIT_USER_INFO check
                    // fails, so onAddClick fires only after both checks pass.
                    if (GameAuthChecker.checkAuthAndRole(true)) {
                        return;
                    }
                    if (!LevelAuthorityManager.getInstance().checkAuth("EDIT_USER_INFO", true)) {
                        return;
                    }

                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
        if (type == 0) {
            final EditableImageViewHolder editableImageViewHolder = (EditableImageViewHolder)holder;
            editableImageViewHolder.itemView.setTag(uri);
            editableImageViewHolder.image.loadImage(uri.image,uri.isGif);
            // Reset to transparent first because holders are recycled. Only a selected image gets
            // the highlight drawable below.
            editableImageViewHolder.background.setBackgroundResource(R.color.Transparent);
            editableImageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so the index follows this holder
                        // after drags move it.
                        listener.onItemClick(editableImageViewHolder.getAdapterPosition());
                    }
                }
            });
            if (uri.isSelected) {
                editableImageViewHolder.background.setBackgroundResource(R.drawable.mine_setting_bg_imageitem_selected);
            }
            editableImageViewHolder.background.setSelected(uri.isSelected);
            // Captured at each bind, so the delete click reports the image this holder showed when
            // it was last bound.
            final ImgUri clickedUri = uri;
            editableImageViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(clickedUri);
                    }
                }
            });
            // Only the image at position 0 carries the cover icon.
            if (position == 0) {
                editableImageViewHolder.coverIcon.setVisibility(View.VISIBLE);
            } else {
                editableImageViewHolder.coverIcon.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View types match getItemViewType: 1 inflates the add cell and 0 an image cell.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_setting_bg_additem, parent, false);
            viewHolder = new AddViewHolder(view);
        }
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_setting_bg_imageitem, parent, false);
            viewHolder = new EditableImageViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1);
        viewHolder.itemView.setScaleY(1);
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder startViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        int start = startViewHolder.getAdapterPosition();
        int target = targetViewHolder.getAdapterPosition();
        if (start < uris.size() && target < uris.size()) {
            // Only image cells move, keeping uris in on-screen order. Each move restarts the 1000
            // ms timer, so onItemMoved fires once, one second after the last move.
            uris.add(target, uris.remove(start));
            notifyItemMoved(start, target);
            handler.removeCallbacks(dragPositionRunnable);
            reportPending = true;
            handler.postDelayed(dragPositionRunnable, 1000);
        }
        // Runs even when the move was skipped because one side is the add cell, restoring the
        // dragged view's scale.
        onItemClear(startViewHolder);
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder viewHolder) {
        // A queued report belongs to the previous drag, so it is sent now, before dragFromPosition
        // and draggedUri are overwritten.
        if (reportPending) {
            handler.removeCallbacks(dragPositionRunnable);
            dragPositionRunnable.run();
        }
        dragFromPosition = viewHolder.getAdapterPosition();
        // A negative position means the holder has no adapter position, so nothing is recorded or
        // reported.
        if (dragFromPosition < 0) {
            return;
        }
        if (dragFromPosition < uris.size()) {
            draggedUri = uris.get(dragFromPosition);
        }
        if (listener != null) {
            listener.onItemSelected(dragFromPosition);
        }
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
        b.d("jdoe", "onItemSelect pos = " + dragFromPosition);
    }

    public void refreshData(List<ImgUri> uris) {
        // Keeps the limit from the last setData call.
        setData(uris, maxCount);
    }

    public void setData(List<ImgUri> uris, int maxCount) {
        this.maxCount = maxCount;
        // The contents are copied into the adapter's own list, so later drags reorder that list
        // and not the caller's.
        this.uris.clear();
        this.uris.addAll(uris);
        notifyDataSetChanged();
    }

    class EditableImageViewHolder extends RecyclerView.ViewHolder {

        PGImageView image;
        ImageView deleteButton;
        TextView coverIcon;
        View background;

        public EditableImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.pgimage);
            background = itemView.findViewById(R.id.bgimage);
            deleteButton = itemView.findViewById(R.id.delete_btn);
            coverIcon = itemView.findViewById(R.id.icon_cover);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        ImageView addButton;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.add_btn);
        }
    }

    public interface ImageAdapterListener {
        void onAddClick();

        void onDeleteClick(ImgUri uri);

        void onItemMoved(ImgUri uri, int fromPos, int toPos);

        void onItemClick(int pos);

        void onItemSelected(int pos);
    }
}

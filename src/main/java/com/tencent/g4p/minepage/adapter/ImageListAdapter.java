/*
 * Shows a read-only row of images loaded with Glide, one cell per ImgUri. The delete button is
 * hidden, the first image shows the cover icon, and selected images get a highlighted background.
 * setData copies the given list and redraws every cell, and a tap on an image passes its position
 * to ImageClickListener.
 */
package com.tencent.g4p.minepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ImgUri> uris;
    private Context context;
    private ImageClickListener listener = null;
    private int maxCount = 0;

    public ImageListAdapter(Context context, ImageClickListener listener) {
        this.context = context;
        uris = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so onCreateViewHolder always builds an ImageViewHolder.
        return 0;
    }

    @Override
    public int getItemCount() {
        return uris == null ? 0 : uris.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        ImgUri uri = null;
        if (position < uris.size()) {
            uri = uris.get(position);
        }
        // A position past the end of the list binds nothing, and that cell keeps whatever it
        // showed before.
        if (uri == null) {
            return;
        }
        if (type == 0) {
            final ImageViewHolder imageViewHolder = (ImageViewHolder)holder;
            imageViewHolder.itemView.setTag(uri);
            // Glide is tied to the context passed to the constructor and loads uri.image into the
            // holder's image view.
            GlideUtil.with(context).load(uri.image).into(imageViewHolder.image);
            // Reset to transparent because holders are recycled. The selected drawable below
            // replaces it only for selected images.
            imageViewHolder.background.setBackgroundResource(R.color.Transparent);
            imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position fixed when this holder was bound.
                        listener.onItemClick(position);
                    }
                }
            });
            if (uri.isSelected) {
                imageViewHolder.background.setBackgroundResource(R.drawable.mine_setting_bg_imageitem_selected);
            }
            imageViewHolder.background.setSelected(uri.isSelected);
            // The shared item layout includes a delete button, which is hidden here because this
            // list has no removal.
            imageViewHolder.deleteButton.setVisibility(View.GONE);
            // Only the first image carries the cover icon.
            if (position == 0) {
                imageViewHolder.coverIcon.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.coverIcon.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_setting_bg_imageitem, parent, false);
            viewHolder = new ImageViewHolder(view);
        }
        return viewHolder;
    }

    public void refreshData(List<ImgUri> uris) {
        // Reuses the limit from the previous setData call.
        setData(uris, maxCount);
    }

    public void setData(List<ImgUri> uris, int maxCount) {
        this.maxCount = maxCount;
        this.uris.clear();
        // The given list is copied, so changes to the caller's list show up only after another
        // setData or refreshData.
        this.uris.addAll(uris);
        notifyDataSetChanged();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView deleteButton;
        TextView coverIcon;
        View background;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            background = itemView.findViewById(R.id.bgimage);
            deleteButton = itemView.findViewById(R.id.delete_btn);
            coverIcon = itemView.findViewById(R.id.icon_cover);
        }
    }

    public interface ImageClickListener {
        void onItemClick(int pos);
    }
}

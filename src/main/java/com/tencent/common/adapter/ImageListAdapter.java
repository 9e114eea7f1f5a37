/*
 * RecyclerView adapter that shows the chosen images followed by one "add" cell, and drops the add
 * cell once maxCount images are present. View type 0 is an image cell and type 1 is the add cell.
 * onCreateViewHolder and onBindViewHolder both rely on getItemViewType returning only these two
 * values. setData replaces the whole list and triggers a full rebind. Taps are forwarded to
 * OnImageActionListener: add, image click with its position, and delete with its ImgUri.
 * Subclasses may swap the two layouts, but those layouts must still contain the ids that the
 * holders look up.
 */
package com.tencent.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片添加列表
 */
public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to start image loads through GlideUtil.
     */
    private Context context;

    // 显示图片地址列表
    private List<ImgUri> images;

    // 动作监听
    private OnImageActionListener listener = null;

    // 最大视图数量
    private int maxCount = 0;

    /**
     * 构造函数
     * @param context  上下文
     * @param listener 动作监听
     */
    public ImageListAdapter(Context context, OnImageActionListener listener) {
        new Handler(Looper.getMainLooper());
        this.context = context;
        // The adapter owns this list. Callers' lists are copied into it, so later changes to a
        // caller's list do not show until setData is called again.
        images = new ArrayList<ImgUri>();
        this.listener = listener;
    }

    /**
     * 获取+号item的布局Id
     */
    protected int getAddLayoutId() {
        return R.layout.imageadd_additem;
    }

    /**
     * 获取图片的布局ID
     */
    protected int getImageLayoutId() {
        return R.layout.imageadd_imageitem;
    }

    @Override
    public int getItemCount() {
        if(images != null){
            // Example with maxCount 9: 3 images give 4 items (the images plus the add cell). With
            // 9 or more images there are exactly 9 items, so the add cell and any images past the
            // ninth are not shown.
            return images.size() >= maxCount ? maxCount : images.size() + 1;
        }

        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list has only the add cell.
        if(images == null || images.size() == 0) {
            return 1;
        } else if(images.size() < maxCount) {
            // With 3 images and room for more, positions 0 to 2 are images and position 3 is the
            // add cell.
            if(position <= images.size() - 1){
                return 0;
            } else {
                return 1;
            }
        }

        // A full list has no add cell, so every position is an image.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final int type = getItemViewType(position);

        final ImgUri imgUri;
        // The add cell sits at position images.size(), so its imgUri is null. Only type 1 reaches
        // that case.
        if(position < images.size()){
            imgUri = images.get(position);
        } else {
            imgUri = null;
        }

        // 添加按钮
        if(type == 1){
            AddItemHolder addHolder = (AddItemHolder)holder;
            // Listeners are set again on each bind because holders are recycled across positions.
            // The whole cell is clickable, not just addButton.
            addHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onAddClick();
                    }
                }
            });
        }

        // 图片视图
        if(type == 0){
            ImageItemHolder imageHolder =(ImageItemHolder) holder;
            // The ImgUri is stored as the cell's tag so anything holding the item view can recover
            // the bound image.
            imageHolder.itemView.setTag(imgUri);

            // load image
            GlideUtil.with(context)
                    .load(imgUri.image)
                    .into(imageHolder.image);
            imageHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onImageClick(position);
                    }
                }
            });

            imageHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        // 删除图片
                        listener.onDeleteClick(imgUri);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stays null for any viewType other than 0 or 1.
        RecyclerView.ViewHolder holder = null;

        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(getAddLayoutId(), parent, false);
            holder = new AddItemHolder(view);
        }


        if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(getImageLayoutId(), parent, false);
            holder = new ImageItemHolder(view);
        }

        return holder;
    }

    class AddItemHolder extends RecyclerView.ViewHolder {
        // 添加按钮
        View addButton;
        public AddItemHolder(View itemView) {
            super(itemView);
            // Looked up here but never given a listener; clicks are handled on itemView in
            // onBindViewHolder.
            addButton = itemView.findViewById(R.id.add_img);
        }
    }

    class ImageItemHolder extends RecyclerView.ViewHolder {
        // 图片
        ImageView image;
        ImageView deleteButton;

        public ImageItemHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.image);
            deleteButton = (ImageView)itemView.findViewById(R.id.del_img);
        }

    }

    /**
     * 刷新数据
     * @param images
     */
    public void refreshData(List<ImgUri> images) {
        // Keeps the existing maxCount, so setData must have set it first. Otherwise the count
        // stays 0 and the list shows nothing.
        this.setData(images, maxCount);
    }

    /**
     * 设置数据
     * @param images
     */
    public void setData(List<ImgUri> images, int count) {
        this.maxCount = count;
        this.images.clear();
        // images must not be null, because ArrayList.addAll throws NullPointerException on null.
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    /**
     * 当图片更改
     */
    public interface OnImageActionListener {
        /**
         * 当添加按钮点击
         */
        void onAddClick();

        /**
         * 当图片删除点击
         * @param imgUri
         */
        void onDeleteClick(ImgUri imgUri);

        /**
         * 当图片点击
         * @param position
         */
        void onImageClick(int position);
    }
}

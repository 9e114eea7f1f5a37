/*
 * Backs a RecyclerView of picked local images for a moment post. An entry flagged isAddView shows
 * as an add button, and every other entry shows as a thumbnail with a delete button and a GIF
 * badge. Add, thumbnail and delete clicks go to an IImageListener. This adapter owns the list and
 * shares it with callers through getImageList and updateData. Drag reordering follows the
 * DragCallback order: onItemSelect records the picked image and enlarges its view, onItemMove
 * reorders the list and posts onDragEnd to the main thread, and onItemClear restores the scale.
 */
package com.tencent.gamehelper.ui.moment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.minepage.adapter.DragCallback;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.model.MomentImage;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.tlog.Logger;

import java.util.ArrayList;
import java.util.List;

public class MomentImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragCallback {
    protected Context mContext;
    protected static final int IMG_ITEM = 0;
    protected static final int ADD_ITEM = 1;
    protected static final int TOTAL_COUNT = 2;
    /**
     * Entries in display order. While it holds fewer than getMaxImgNum() real images, its last
     * entry is expected to be the add entry, and canDrag, onItemMove and onItemSelect all rely on
     * that.
     */
    protected ArrayList<MomentImage> mImageList = new ArrayList<MomentImage>();
    protected IImageListener mImageListener;

    public MomentImageAdapter(Context context, IImageListener listener) {
        mContext = context;
        mImageList = new ArrayList<>();
        mImageListener = listener;
    }

    private void printList() {
        StringBuilder builder = new StringBuilder();
        for (MomentImage momentImage : mImageList) {
            builder.append("+" + momentImage.image);
        }
        Logger.d("voken", builder.toString());
    }

    /**
     * Moves rather than swaps. For [A,B,C] with fromPos 0 and toPos 2, removing A leaves [B,C],
     * and inserting at 2 gives [B,C,A]. That is the same shift that notifyItemMoved describes.
     */
    private void swapList(int fromPos, int toPos) {
        MomentImage fromObj = mImageList.remove(fromPos);
        mImageList.add(toPos, fromObj);
    }

    @Override
    public boolean canDrag(RecyclerView.ViewHolder viewHolder) {
        int pos = viewHolder.getAdapterPosition();
        // With the limit of 9, a list of 9 real images has no add entry, so every position may
        // drag. Otherwise the last slot is the add button: 4 images plus the add entry gives size
        // 5, and only positions 0 to 3 can drag.
        if (mImageList.size() >= getMaxImgNum() && !mImageList.get(mImageList.size() - 1).isAddView) {
            return pos < mImageList.size();
        }
        return pos < mImageList.size() - 1;
    }

    /**
     * Returns the live list itself, so caller edits change what the adapter shows and need their
     * own notify call.
     */
    public ArrayList<MomentImage> getImageList() {
        return mImageList;
    }

    @Override
    public int getItemCount() {
        return mImageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the entry's isAddView flag, not on where the entry sits in
        // the list.
        if (mImageList.get(position).isAddView) {
            return ADD_ITEM;
        }
        return IMG_ITEM;
    }

    /**
     * 加载图片
     *
     * @param item
     * @param imageView
     */
    protected void loadImage(MomentImage item, ImageView imageView) {
        // The stored image is a local file path, so it gets the file scheme prefix before Glide
        // loads it.
        GlideUtil.with(mContext)
                .asBitmap()
                .load("file://" + item.image)
                .apply(OptionsUtil.getLoadPhotoOptions())
                .into(imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        MomentImage image = mImageList.get(position);
        if (viewType == ADD_ITEM) {
            AddViewHolder view = (AddViewHolder) holder;
            // More than one entry means at least one image is already picked beside the add entry,
            // so only "picture" is offered. With nothing picked, the label offers "picture/video"
            // when supportVideo allows it.
            if (mImageList.size() > 1) {
                view.addImgView.setText("图片");
            } else {
                if (supportVideo()) {
                    view.addImgView.setText("图片/视频");
                } else {
                    view.addImgView.setText("图片");
                }
            }
            view.addImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IImageListener listener = mImageListener;
                    if (listener != null) {
                        listener.onAddImgClick();
                    }
                }
            });
        } else {
            final ImageViewHolder view = (ImageViewHolder) holder;
            loadImage(image, view.normalImgView);

            // Listeners are set again on every bind, so a recycled holder reports the image now
            // bound to it.
            view.normalImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IImageListener listener = mImageListener;
                    if (listener != null) {
                        listener.onNormalImgClick(image);
                    }
                }
            });
            view.delImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IImageListener listener = mImageListener;
                    if (listener != null) {
                        listener.onDelImgClick(image);
                    }
                }
            });
            // The badge is set in both branches because a recycled holder could still show a badge
            // from an earlier GIF.
            if (image.isGif) {
                view.gifTag.setVisibility(View.VISIBLE);
            } else {
                view.gifTag.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Each layout pairs with the holder class that onBindViewHolder casts to for the same view
        // type.
        if (viewType == ADD_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.submit_moment_add_view, parent, false);
            holder = new AddViewHolder(itemView);
        }

        if (viewType == IMG_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.submit_moment_normal_pic, parent, false);
            holder = new ImageViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Subclasses can return false so that the add label always reads "picture".
     */
    protected boolean supportVideo() {
        return true;
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        // Undoes the 1.2 enlargement from onItemSelect once the item is released.
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
    }

    /**
     * Removes the entry at the holder's current adapter position and animates the removal; no
     * IImageListener callback is made.
     */
    public void onItemDissmiss(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        mImageList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        int fromPos = srcViewHolder.getAdapterPosition();
        int toPos = targetViewHolder.getAdapterPosition();
        Logger.d("voken", "onDrag fromPos = " + fromPos + " toPos = " + toPos);
        Logger.d("voken", "before pos = ");
        printList();
        // Uses the same boundary as canDrag. When the list has exactly getMaxImgNum() entries and
        // the last one is a real image, any slot may move. Otherwise a move from or onto the last
        // slot (the add entry) is ignored.
        if (!(mImageList.size() == getMaxImgNum() && !mImageList.get(getMaxImgNum() - 1).isAddView)) {
            if (fromPos >= mImageList.size() - 1 || toPos >= mImageList.size() - 1) {
                return;
            }
        } else {
            if (fromPos >= mImageList.size() || toPos >= mImageList.size()) {
                return;
            }
        }
        // 使用自定义swap
        notifyItemMoved(fromPos, toPos);
        swapList(fromPos, toPos);
        Logger.d("voken", "after swap = ");
        printList();
        // Posting to the main looper runs onDragEnd after this callback returns. It runs after
        // every accepted move, and only once onItemSelect has recorded an image.
        mHandler.post(dragRunnable);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Image recorded at drag start; dragRunnable only checks it for null.
     */
    private MomentImage mDragImage;
    private Runnable dragRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDragImage == null || mImageListener == null) {
                return;
            }
            Logger.d("voken", "onDragEnd");
            mImageListener.onDragEnd();
        }
    };

    @Override
    public void onItemSelect(RecyclerView.ViewHolder viewHolder) {
        int pos = viewHolder.getAdapterPosition();
        //若已选满，判断不等于添加按钮
        if ((mImageList.size() == getMaxImgNum()) && pos < mImageList.size()) {
            mDragImage = mImageList.get(pos);
        } else if (pos < mImageList.size() - 1) {
            mDragImage = mImageList.get(pos);
        }
        // The enlargement is applied even when the picked slot is the add entry.
        viewHolder.itemView.setScaleX(1.2f);
        viewHolder.itemView.setScaleY(1.2f);
    }

    /**
     * Refills the same list object in place, so references obtained from getImageList stay valid.
     * No notify is sent here, so the caller must refresh the adapter afterwards.
     */
    public void updateData(List<MomentImage> image) {
        if (mImageList != null) {
            mImageList.clear();
        } else {
            mImageList = new ArrayList<>();
        }
        mImageList.addAll(image);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes when it is dragged to a new slot.
        return position;
    }

    /**
     * 获取图片最大数量
     *
     * @return
     */
    protected int getMaxImgNum() {
        // Subclasses override this to change the limit; canDrag, onItemMove and onItemSelect all
        // compare against it.
        return 9;
    }

    public interface IImageListener {
        /**
         * 添加图片的回调
         */
        void onAddImgClick();

        /**
         * 图片点击回调
         *
         * @param image
         */
        void onNormalImgClick(MomentImage image);

        /**
         * 删除图片回调
         *
         * @param image
         */
        void onDelImgClick(MomentImage image);

        /**
         * 拖动结束时
         */
        void onDragEnd();
    }

    /**
     * Holds the thumbnail, delete button and GIF badge from the normal picture layout for one
     * image entry.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout photoContainer;
        ImageView normalImgView;
        View delImgView;
        View gifTag;

        public ImageViewHolder(View itemView) {
            super(itemView);
            photoContainer = (FrameLayout) itemView.findViewById(R.id.fl_photo_container);
            normalImgView = (ImageView) itemView.findViewById(R.id.normal_image);
            delImgView = itemView.findViewById(R.id.del_img);
            gifTag = itemView.findViewById(R.id.gif_tag);
        }
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {
        public TextView addImgView;

        public AddViewHolder(View itemView) {
            super(itemView);
            addImgView = (TextView) itemView.findViewById(R.id.add_img);
        }
    }

}

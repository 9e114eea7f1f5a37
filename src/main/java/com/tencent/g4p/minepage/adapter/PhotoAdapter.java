/*
 * Feeds a RecyclerView grid of square photo cells that come in two kinds. Type 1 cells show a
 * remote image loaded by ImageLoader with a like overlay, and a tap opens HeadPagerActivity on the
 * photo list. Type 2 cells show a local drawable and pass taps to the listener from
 * setOnItemClickListener. setPhotos replaces the items and rebuilds imageUris, the parallel list
 * handed to the viewer. It does not notify the RecyclerView itself.
 */
package com.tencent.g4p.minepage.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.util.ScreenUtil;
import com.tencent.g4p.report.ActionReporter;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.UrlUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面图片墙适配器
 */

public class PhotoAdapter extends RecyclerView.Adapter {
    private List<PhotoItem> photoItems = new ArrayList<>();
    private Context context;
    private int itemSize = 0;
    private LayoutInflater inflater;
    private ArrayList<ImgUri> imageUris = new ArrayList<>();
    private View.OnClickListener itemClickListener;
    private long userId;

    public PhotoAdapter(Context context) {
        this.context = context;
        // Three square cells share the screen width minus 52dp, and the division truncates. For
        // example, a 1080px screen at density 3 gives (1080 - 156) / 3 = 308px.
        itemSize = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 52.0F)) / 3;
        inflater = LayoutInflater.from(context);
    }

    public int getItemSize() {
        return itemSize;
    }

    public void setPhotos(List<PhotoItem> photoItems, long userId) {
        // A null list is ignored, which keeps the previous items and userId. The given list is
        // stored by reference. imageUris follows its order and includes type 2 items, whose url is
        // empty.
        if (photoItems != null) {
            this.userId = userId;
            this.photoItems = photoItems;
            imageUris.clear();
            for (int i = 0; i < this.photoItems.size(); i++) {
                PhotoItem photoItem = this.photoItems.get(i);
                imageUris.add(new ImgUri(String.valueOf(photoItem.id), photoItem.url, photoItem.width, photoItem.liked, photoItem.timestamp));
            }
        }
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is stored in the holder, and onBindViewHolder branches on that stored
        // type.
        return new PhotoViewHolder(inflater.inflate(AppResources.LayoutRes.layout_g4p_mine_photo_item, null), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        if (photoViewHolder.viewType == 1) {
            final PhotoItem photoItem = photoItems.get(position);
            photoViewHolder.likeTotal.setVisibility(View.VISIBLE);
            photoViewHolder.likeBackground.setVisibility(View.VISIBLE);
            // The label shows photoItem.timestamp formatted by UrlUtil.formatCount, and the icon
            // depends on liked.
            photoViewHolder.likeTotal.setText(UrlUtil.formatCount(photoItem.timestamp));
            if (photoItem.liked) {
                photoViewHolder.likeTotal.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.g4p_common_like_white2, 0, 0, 0);
            } else {
                photoViewHolder.likeTotal.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.g4p_common_like_white, 0, 0, 0);
            }
            final String url = photoItem.url;
            // Clearing the drawable first keeps a recycled cell from showing its old image while
            // the new one loads.
            photoViewHolder.image.setImageDrawable(null);
            ImageLoader.getInstance().displayImage(url, photoViewHolder.image);
            photoViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries with an empty image are left out of the viewer list, while the index
                    // passed is this cell's adapter position.
                    ArrayList<ImgUri> imgUris = new ArrayList<ImgUri>();
                    for (int i = 0; i < imageUris.size(); i++) {
                        if (!TextUtils.isEmpty(imageUris.get(i).image)) {
                            imgUris.add(imageUris.get(i));
                        }
                    }
                    HeadPagerActivity.launchPhoto(context, position, userId, imgUris);
                    //上报相册图片点击事件
                    ActionReporter.getInstance().reportOnce(5, 4, 10504002, "");
                }
            });
        } else if (photoViewHolder.viewType == 2) {
            // Local drawable cells have no like overlay, so both overlay views are hidden.
            photoViewHolder.likeTotal.setVisibility(View.GONE);
            photoViewHolder.likeBackground.setVisibility(View.GONE);
            int resourceId = photoItems.get(position).resourceId;
            photoViewHolder.image.setImageDrawable(context.getResources().getDrawable(resourceId));
            photoViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps on these cells are ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The constructors set this to 1 for a url photo and 2 for a drawable. onBindViewHolder
        // has no branch for any other value.
        return photoItems.get(position).itemType;
    }

    @Override
    public int getItemCount() {
        return photoItems.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView likeBackground;
        private TextView likeTotal;
        private int viewType;

        public PhotoViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            image = (ImageView) itemView.findViewById(AppResources.IdRes.image);
            likeBackground = (ImageView) itemView.findViewById(AppResources.IdRes.like_bg);
            likeTotal = (TextView) itemView.findViewById(AppResources.IdRes.like_total);
            // Setting the layout params before layout makes every cell an itemSize square,
            // whatever the inflated layout says.
            image.getLayoutParams().width = itemSize;
            image.getLayoutParams().height = itemSize;
        }
    }

    public static class PhotoItem {
        private int resourceId = 0;
        private String url = "";
        private int itemType = 0;
        private int width;
        private int id;
        private boolean liked;
        private int timestamp;

        /**
         * A drawable-only item: the url stays empty and the numeric fields stay 0.
         */
        public PhotoItem(int resourceId) {
            this.resourceId = resourceId;
            this.itemType = 2;
        }

        public PhotoItem(String url, int width, int id, boolean liked, int timestamp) {
            this.url = url;
            this.itemType = 1;
            this.width = width;
            this.id = id;
            this.liked = liked;
            this.timestamp = timestamp;
        }
    }
}

/*
 * Shows a grid of local images and videos for the user to pick from, with an optional camera tile
 * first and optional date header rows. The caller sets limits, modes and data, and hands in any
 * existing selection through setSelectList. Three item providers draw the camera tile, the date
 * headers and the media tiles, matched to the view types from getViewType. A tap on a media tile's
 * checkmark runs handleSelect, which checks size, duration, kind and count limits, updates the
 * shared selection list and map, redraws the grid and tells the listener. Each redraw uses the
 * same limits to dim tiles that cannot be picked.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.a.a.f;
import com.chad.library.a.a.i.a;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.commonui.R;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaGridAdapter extends f<MediaUri, com.chad.library.a.a.e> {
    /** 1:数字序号选择机制 */
    private int mSelectMode;
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_TIME_SECTION = 2;
    /** 最多可选中视频数量 */
    private int mMaxVideoCount = Integer.MAX_VALUE;
    /** 最多可选中图像数量 */
    private int mMaxImageCount = Integer.MAX_VALUE;
    /**
     * Starts at 0, so outside mutual-exclusive mode nothing can be selected until a positive value
     * is set.
     */
    private int mMaxSelectCount;
    /**
     * Number of columns; a date header returns this as its span so it fills a whole row.
     */
    private final int mSpanCount;
    /**
     * Pixel width and height that thumbnails are loaded at.
     */
    private final int itemSize;
    private ISelectListener mSelectListener;
    private boolean mShowCamera;
    /**
     * The media list last passed to setData, kept without the date headers or camera tile that the
     * grid shows.
     */
    private final List<MediaUri> mDisplayList = new ArrayList<>();
    /**
     * Selection order; the index of an item here gives its shown sequence number, so it must
     * always hold the same entries as mSelectedMap.
     */
    private final List<MediaUri> mSelectedList = new ArrayList<>();
    /**
     * Same selection keyed by image path, for fast membership checks; items with equal paths count
     * as one.
     */
    private final Map<String, MediaUri> mSelectedMap = new HashMap<>();
    private final MediaUri mCameraItem = MediaUri.buildCameraItem();
    /**
     * The size and duration limits below are only enforced when greater than 0.
     */
    private long mMaxVideoFileSize;
    private long mMaxImageFileSize;
    private long mMaxVideoDuration;
    /** 互斥模式，是否可以同时选择视频和图片 */
    private boolean mMutualExclusive = false;
    private boolean mShowWithTime;

    public MediaGridAdapter(Context context, boolean showCamera, int spanCount, int itemSize) {
        super(null);
        mContext = context;
        mShowCamera = showCamera;
        mSpanCount = spanCount;
        this.itemSize = itemSize;
        finishInitialize();
    }

    /**
     * Adds a date header the first time each date is seen and keeps the input order; it does not
     * reorder. For example, dates A, A, B give [header A, A1, A2, header B, B1]. A later item with
     * date A would follow B with no new header. Null or empty input gives an empty list.
     */
    private List<MediaUri> sortByTime(List<MediaUri> list) {
        Set<String> dateSet = new HashSet<>();
        List<MediaUri> result = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return result;
        }
        for (MediaUri uri : list) {
            if (!dateSet.contains(uri.date)) {
                dateSet.add(uri.date);
                result.add(MediaUri.buildDateItem(uri.date));
            }
            result.add(uri);
        }
        return result;
    }

    public List<MediaUri> getDisplayList() {
        return mDisplayList;
    }

    public List<MediaUri> getSelectedList() {
        return mSelectedList;
    }

    /**
     * Date headers take the full row, every other item one cell.
     */
    public int getSpanSize(int position) {
        MediaUri item = getItem(position);
        if (item != null && item.isDate) {
            return mSpanCount;
        }
        return 1;
    }

    @Override
    protected int getViewType(MediaUri item) {
        if (item.isCamera) {
            return TYPE_CAMERA;
        }
        if (item.isDate) {
            return TYPE_TIME_SECTION;
        }
        return TYPE_NORMAL;
    }

    /**
     * True only in mutual-exclusive mode for an unselected item whose kind (video or image)
     * differs from something already selected, e.g. a video while any image is selected. Selected
     * items are never disabled here, so they can always be deselected.
     */
    public boolean isMutualExclusiveDisabled(MediaUri mediaUri) {
        if (mMutualExclusive && mediaUri != null && !isSelected(mediaUri)) {
            boolean hasVideo = false;
            boolean hasImage = false;
            for (MediaUri media : mSelectedList) {
                if (media.isVideo) {
                    hasVideo = true;
                } else {
                    hasImage = true;
                }
            }
            if (hasImage && mediaUri.isVideo) {
                return true;
            }
            if (hasVideo && !mediaUri.isVideo) {
                return true;
            }
        }
        return false;
    }

    public boolean isSelected(MediaUri uri) {
        return mSelectedMap.containsKey(uri.image);
    }

    /** 互斥模式，选中超过上限，则未选中的不可点击 */
    public boolean isUnselectedWhenMutualExclusiveReachCount(MediaUri mediaUri) {
        if (!mMutualExclusive) {
            return false;
        }
        int maxCount = mediaUri.isVideo ? mMaxVideoCount : mMaxImageCount;
        return mSelectedList.size() >= maxCount && !isSelected(mediaUri);
    }

    /** 数字序号模式，选中超过上限，则未选中的不可点击 */
    public boolean isUnselectedWhenReachCount(MediaUri mediaUri) {
        return mSelectedList.size() >= mMaxSelectCount && !isSelected(mediaUri);
    }

    @Override
    public void registerItemProvider() {
        // The provider order does not decide which layout is used; each provider's viewType must
        // match a value from getViewType.
        mProviderDelegate.b(new CameraItemProvider());
        mProviderDelegate.b(new TimeItemProvider());
        mProviderDelegate.b(new NormalItemProvider());
    }

    /**
     * Copies the input first, so later changes to the caller's list do not affect mDisplayList.
     * Headers are built before the camera item is placed, which keeps the camera tile at position
     * 0 above any header.
     */
    public void setData(List<MediaUri> data) {
        mDisplayList.clear();
        if (data != null) {
            mDisplayList.addAll(data);
        }
        List<MediaUri> newData = new ArrayList<>();
        if (mShowWithTime) {
            newData.addAll(sortByTime(mDisplayList));
        } else {
            newData.addAll(mDisplayList);
        }
        if (mShowCamera) {
            newData.add(0, mCameraItem);
        }
        setNewData(newData);
    }

    public void setMaxImageCount(int maxImageCount) {
        mMaxImageCount = maxImageCount;
    }

    public void setMaxImageFileSize(long maxImageFileSize) {
        mMaxImageFileSize = maxImageFileSize;
    }

    public void setMaxSelectCount(int maxCount) {
        mMaxSelectCount = maxCount;
    }

    public void setMaxVideoCount(int maxVideoCount) {
        mMaxVideoCount = maxVideoCount;
    }

    public void setMaxVideoDuration(long maxVideoDuration) {
        mMaxVideoDuration = maxVideoDuration;
    }

    public void setMaxVideoFileSize(long maxVideoFileSize) {
        mMaxVideoFileSize = maxVideoFileSize;
    }

    public void setMutualExclusiveMode(boolean mutualExclusive) {
        mMutualExclusive = mutualExclusive;
    }

    /**
     * The list must not be null. The map is rebuilt from it so both stay in sync; if two entries
     * share an image path the list keeps both but the map keeps the last.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSelectList(List<MediaUri> selectList) {
        mSelectedList.clear();
        mSelectedList.addAll(selectList);
        mSelectedMap.clear();
        for (MediaUri mediaUri : selectList) {
            mSelectedMap.put(mediaUri.image, mediaUri);
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(int mode) {
        mSelectMode = mode;
    }

    public void setSelectedListener(ISelectListener selectedListener) {
        mSelectListener = selectedListener;
    }

    /**
     * Relies on the camera tile always sitting at position 0, where setData puts it; position 0 is
     * removed only when the camera tile was shown before.
     */
    public void setShowCamera(boolean showCamera) {
        if (mShowCamera == showCamera) {
            return;
        }
        mShowCamera = showCamera;
        if (showCamera) {
            addData(0, mCameraItem);
        } else {
            remove(0);
        }
    }

    /**
     * Only takes effect at the next setData call.
     */
    public void showWithTime(boolean showWithTime) {
        mShowWithTime = showWithTime;
    }

    /**
     * Static because it draws just the item's date and reads no adapter state.
     */
    static class TimeItemProvider extends a<MediaUri, com.chad.library.a.a.e> {
        @Override
        public int layout() {
            return R.layout.media_select_time_item;
        }

        @Override
        public void convert(com.chad.library.a.a.e holder, MediaUri data, int position) {
            holder.setText(R.id.time_text, data.date);
        }

        @Override
        public int viewType() {
            return TYPE_TIME_SECTION;
        }
    }

    class CameraItemProvider extends a<MediaUri, com.chad.library.a.a.e> {
        @Override
        public int layout() {
            return R.layout.media_select_camera_item;
        }

        @Override
        public void convert(com.chad.library.a.a.e holder, MediaUri data, int position) {
            // In sequence mode the camera tile dims to 0.3 once the selection is full, the same
            // alpha used for disabled media tiles.
            if (mSelectMode == 1) {
                holder.itemView.setAlpha(mSelectedList.size() >= mMaxSelectCount ? 0.3F : 1.0F);
            }
        }

        @Override
        public int viewType() {
            return TYPE_CAMERA;
        }
    }

    class NormalItemProvider extends a<MediaUri, com.chad.library.a.a.e> {
        @Override
        public int layout() {
            return R.layout.media_select_normal_item;
        }

        /**
         * Linear search by image path; -1 means not selected. The result is 0-based and is shown
         * as sequence + 1.
         */
        private int getSelectSequence(MediaUri media) {
            for (int i = 0, N = mSelectedList.size(); i < N; i++) {
                MediaUri item = mSelectedList.get(i);
                if (TextUtils.equals(media.image, item.image)) {
                    return i;
                }
            }
            return -1;
        }

        @SuppressLint("NotifyDataSetChanged")
        private void handleSelect(MediaUri media) {
            if (mSelectedMap.containsKey(media.image)) {
                MediaUri remove = mSelectedMap.remove(media.image);
                mSelectedList.remove(remove);
                notifyDataSetChanged();
                notifySelectChanged();
            } else if (media.isVideo && mMaxVideoFileSize > 0 && media.size > mMaxVideoFileSize) {
                // Integer division shows whole megabytes: a limit of 20971520 bytes shows 20.
                TGTToast.showToast(String.format(mContext.getString(R.string.media_select_max_video_file_size_tip), mMaxVideoFileSize / 1024 / 1024));
            } else if (!media.isVideo && mMaxImageFileSize > 0 && media.size > mMaxImageFileSize) {
                TGTToast.showToast(String.format(mContext.getString(R.string.media_select_max_image_file_size_tip), mMaxImageFileSize / 1024 / 1024));
            } else if (media.isVideo && mMaxVideoDuration > 0 && media.duration > mMaxVideoDuration) {
                // Divided by 1000 for the tip: a limit of 15000 shows 15.
                long second = mMaxVideoDuration / 1000;
                TGTToast.showToast(String.format(mContext.getString(R.string.media_select_max_video_duration_tip), second));
            } else if (mMutualExclusive) {
                // The selected kind is read from the first entry only, assuming the selection
                // holds one kind in this mode.
                boolean hasVideo = !mSelectedList.isEmpty() && mSelectedList.get(0).isVideo;
                boolean hasImage = !mSelectedList.isEmpty() && !mSelectedList.get(0).isVideo;
                if (hasImage && media.isVideo) {
                    TGTToast.showToast("已选择图片，不能同时选择视频");
                } else if (hasVideo && !media.isVideo) {
                    TGTToast.showToast("已选择视频，不能同时选择图片");
                } else if (media.isVideo && mSelectedList.size() >= mMaxVideoCount) {
                    TGTToast.showToast(String.format("最多只能选择%d个视频", mMaxVideoCount));
                } else if (!media.isVideo && mSelectedList.size() >= mMaxImageCount) {
                    TGTToast.showToast(String.format("最多只能选择%d张图片", mMaxImageCount));
                } else {
                    mSelectedMap.put(media.image, media);
                    mSelectedList.add(media);
                    notifyDataSetChanged();
                    notifySelectChanged();
                }
            } else {
                // When full outside sequence mode, the tap is ignored with no message.
                if (mMaxSelectCount > mSelectedList.size()) {
                    mSelectedMap.put(media.image, media);
                    mSelectedList.add(media);
                    notifyDataSetChanged();
                    notifySelectChanged();
                } else if (mSelectMode == 1) {
                    TGTToast.showToast(String.format(mContext.getString(R.string.media_select_max_count_tip), mMaxSelectCount));
                }
            }
        }

        private void notifySelectChanged() {
            if (mSelectListener != null) {
                mSelectListener.onSelectChanged(mSelectedList);
            }
        }

        @Override
        public void convert(com.chad.library.a.a.e holder, MediaUri item, int position) {
            holder.setGone(R.id.gif_tag, item.isGif);
            if (item.isVideo) {
                holder.setGone(R.id.video_mask, true);
                holder.setGone(R.id.video_duration, true);
                holder.setText(R.id.video_duration, DataUtil.getMinuteSecondString(item.duration));
            } else {
                holder.setGone(R.id.video_mask, false);
                holder.setGone(R.id.video_duration, false);
            }
            ImageView checkmark = holder.getView(R.id.checkmark);
            View mask = holder.getView(R.id.mask);
            int sequence = getSelectSequence(item);
            if (sequence >= 0) {
                checkmark.setImageResource(R.drawable.cg_checkbox_on);
                mask.setVisibility(View.VISIBLE);
            } else {
                checkmark.setImageResource(R.drawable.cg_checkbox_img_off);
                mask.setVisibility(View.GONE);
            }
            // Only the checkmark listens for taps; the listener captures this item and is replaced
            // on each bind.
            checkmark.setOnClickListener(v -> handleSelect(item));
            ImageView imageView = holder.getView(R.id.image);
            // The image field is used as a local file path, loaded at itemSize on both sides.
            String url = "file://" + item.image;
            com.bumptech.glide.request.RequestOptions options = OptionsUtil.getLoadPhotoOptions();
            GlideUtil.with(mContext).load(url)
                    .override(itemSize, itemSize)
                    .apply(options).into(imageView);
            if (mSelectMode == 1) {
                TextView textView = holder.getView(R.id.sequence);
                if (sequence >= 0) {
                    textView.setText(String.valueOf(sequence + 1));
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
            // Dimming follows the same limit order as handleSelect, plus the mutual-exclusive and
            // count checks, so a dimmed tile is one that would be refused (unless it is already
            // selected).
            boolean disabled = false;
            if (item.isVideo && mMaxVideoFileSize > 0 && item.size > mMaxVideoFileSize) {
                disabled = true;
            } else if (!item.isVideo && mMaxImageFileSize > 0 && item.size > mMaxImageFileSize) {
                disabled = true;
            } else if (item.isVideo && mMaxVideoDuration > 0 && item.duration > mMaxVideoDuration) {
                disabled = true;
            } else if (isMutualExclusiveDisabled(item)) {
                disabled = true;
            } else if (isUnselectedWhenMutualExclusiveReachCount(item)) {
                disabled = true;
            } else if (mSelectMode == 1 && isUnselectedWhenReachCount(item)) {
                disabled = true;
            }
            if (disabled) {
                holder.itemView.setAlpha(0.3f);
            } else {
                holder.itemView.setAlpha(1.0f);
            }
        }

        @Override
        public int viewType() {
            return TYPE_NORMAL;
        }
    }

    public interface ISelectListener {
        void onSelectChanged(List<MediaUri> selectList);
    }
}

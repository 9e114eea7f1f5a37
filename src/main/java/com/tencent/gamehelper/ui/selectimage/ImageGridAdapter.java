/*
 * Feeds an image-picker grid. Each cell is an ImgUri shown with one of five layouts: a camera
 * cell, an image, a date label, or one of two kinds of blank filler. When time display is on,
 * setData rebuilds the list through sortByTime, so every new date starts on a fresh row with a
 * label cell and one blank cell, and the remaining cells of an unfinished row are padded with
 * blanks. Selection is a separate list of ImgUri, matched to cells by path. The inner ViewHolder
 * reads that list on every bind to show the check state, the 1-based selection number, and dimming
 * once the select limit is reached. The listener from setOnClickListener is attached to each check
 * mark when its holder is created, so it must be set before the grid first builds its views.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImgUri> mDisplayImgList = new ArrayList<ImgUri>();
    /**
     * This list holds the selection in the order it was made. Its index plus one is the number
     * shown on a selected cell.
     */
    private List<ImgUri> mSelectedImgList = new ArrayList<ImgUri>();
    private boolean mShowCamera;
    private boolean mShowWithTime;
    private int mGridWidth, mGridHeight;
    private int mColumn;

    //----------多选模式-----------
    private boolean mShowSelectIndicator;
    private int mSelectMode;
    private View.OnClickListener mOnClickListener;

    //-----------最大图片数----------
    private int mMaxSelectCount;

    /**
     * BaseAdapter requires every view type to lie in the range from 0 to getViewTypeCount() minus
     * 1, so these values must stay 0 to 4 with TYPE_COUNT at 5.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_LEFT_TIME = 2;
    private static final int TYPE_RIGHT_EMPTY = 3;
    private static final int TYPE_RIGHT_NORMAL_EMPTY = 4;
    private static final int TYPE_COUNT = 5;

    public ImageGridAdapter(Context context, boolean showCamera, int column) {
        mShowCamera = showCamera;
        mContext = context;
        float spaceWidth = context.getResources().getDimension(R.dimen.image_gridview_horizontal_space);
        // The cell width is the screen width minus the gaps between columns, divided by the column
        // count in integer arithmetic. For example, with a 1080 px screen, 4 columns and a 6 px
        // gap, (1080 - 18) / 4 gives 265. Cells are square.
        mGridWidth = (int) (DeviceUtils.getScreenWidth(context) - (column - 1) * spaceWidth) / column;
        mGridHeight = mGridWidth;
        mColumn = column;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setShowCamera(boolean show) {
        if (mShowCamera == show)
            return;
        mShowCamera = show;
        notifyDataSetChanged();
    }

    public void setSelectList(List<ImgUri> selectList) {
        // The incoming list is copied, so later changes the caller makes to its own list do not
        // change the selection.
        mSelectedImgList = new ArrayList<ImgUri>(selectList);
        notifyDataSetChanged();
    }

    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    public int getItemViewType(int position) {
        // With the camera cell shown, every position after 0 counts as a normal image, and the
        // time and blank flags are ignored.
        if (mShowCamera) {
            return position == 0 ? TYPE_CAMERA : TYPE_NORMAL;
        }
        ImgUri imageUrl = getItem(position);
        if (imageUrl.isLeftTime) {
            return TYPE_LEFT_TIME;
        } else if (imageUrl.isRightEmpty) {
            return TYPE_RIGHT_EMPTY;
        } else if (imageUrl.isRightNormalEmpty) {
            return TYPE_RIGHT_NORMAL_EMPTY;
        }
        return TYPE_NORMAL;
    }

    public boolean isShowCamera() {
        return mShowCamera;
    }

    public void setSelectMode(int selectMode) {
        this.mSelectMode = selectMode;
    }

    public int getCount() {
        return mShowCamera ? mDisplayImgList.size() + 1 : mDisplayImgList.size();
    }

    public ImgUri getItem(int i) {
        if (mShowCamera) {
            if (i == 0) {
                // A new camera placeholder is created on every call; it is never stored in
                // mDisplayImgList.
                ImgUri item = new ImgUri("0", "");
                item.isCamera = true;
                return item;
            }
            return mDisplayImgList.get(i - 1);
        } else {
            return mDisplayImgList.get(i);
        }
    }

    public long getItemId(int i) {
        return i;
    }

    public void showSelectIndicator(boolean show) {
        mShowSelectIndicator = show;
    }

    public void showWithTime(boolean showTime) {
        mShowWithTime = showTime;
    }

    public boolean isShowWithTime() {
        return mShowWithTime;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        int viewType = getItemViewType(i);
        ViewHolder holder = null;
        if (view == null) {
            if (viewType == TYPE_CAMERA) {
                view = LayoutInflater.from(mContext).inflate(R.layout.image_select_camera_item, viewGroup, false);
                holder = new ViewHolder(view);
            } else if (viewType == TYPE_LEFT_TIME) {
                view = LayoutInflater.from(mContext).inflate(R.layout.image_select_left_time_item, viewGroup, false);
                holder = new ViewHolder(view);
            } else if (viewType == TYPE_RIGHT_EMPTY) {
                // Blank date-row cells get no ViewHolder, so their view has no holder tag. When
                // such a view is reused, holder stays null and nothing is bound.
                view = LayoutInflater.from(mContext).inflate(R.layout.image_select_right_empty_item, viewGroup, false);
            } else if (viewType == TYPE_RIGHT_NORMAL_EMPTY) {
                view = LayoutInflater.from(mContext).inflate(R.layout.image_select_normal_empty_item, viewGroup, false);
                holder = new ViewHolder(view);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.image_select_normal_item, viewGroup, false);
                holder = new ViewHolder(view);
            }
        } else {
            // Only views tagged with this adapter's ViewHolder are reused for binding. Any other
            // view is returned unchanged.
            Object tag = view.getTag();
            if (null != tag && tag instanceof ImageGridAdapter.ViewHolder) {
                holder = (ViewHolder) view.getTag();
            }
        }
        // Blank filler cells (TYPE_RIGHT_NORMAL_EMPTY) have a holder but are never bound.
        if (holder != null && viewType == TYPE_NORMAL) {
            holder.bindData(getItem(i));
        }

        if (holder != null && viewType == TYPE_LEFT_TIME) {
            holder.bindTimeData(getItem(i));
        }

        if (holder != null && viewType == TYPE_CAMERA) {
            holder.bindCameData();
        }


        return view;
    }

    public void setData(List<ImgUri> images) {
        // Replacing the images always drops the current selection.
        mSelectedImgList.clear();
        if (images != null && images.size() > 0) {
            if (mShowWithTime) {
                mDisplayImgList = sortByTime(images);
            } else {
                // The caller's list is stored as it is, so later changes to it show up in the grid
                // after the next refresh.
                mDisplayImgList = images;
            }
        } else {
            mDisplayImgList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Example with 4 columns: three images dated A and then one dated B give [A label, blank, a1,
     * a2, a3, blank, blank, blank, B label, blank, b1]. An image whose date was already seen
     * earlier is appended where it stands, with no new label.
     */
    private List<ImgUri> sortByTime(List<ImgUri> imgUriList) {
        Set<String> set = new HashSet<>();
        List<ImgUri> resultList = new ArrayList<>();
        if (imgUriList != null && imgUriList.size() > 0) {
            for (ImgUri imgUri : imgUriList) {
                if (!set.contains(imgUri.leftTime)) {
                    set.add(imgUri.leftTime);
                    // The number of cells already in the current row decides how many blanks are
                    // needed to finish it, for example 5 cells in a 4-column row leave 1, so 3
                    // blanks are added.
                    int mod = resultList.size() % mColumn;
                    if (mod != 0) {// 如果当前不是左值,就空出几个补齐
                        int wantEmptyCount = mColumn - mod;

                        for (int ii = 0; ii < wantEmptyCount; ii++) {
                            ImgUri emptyImageUrl = new ImgUri("0", "");
                            emptyImageUrl.isRightNormalEmpty = true;
                            resultList.add(emptyImageUrl);
                        }
                    }
                    ImgUri imageUrl = new ImgUri("0", "");
                    imageUrl.isLeftTime = true;
                    imageUrl.leftTime = imgUri.leftTime;
                    resultList.add(imageUrl);

                    // The label takes the first column and this blank takes the second, so the
                    // images of that date start in the third column.
                    ImgUri emptyImageUrl = new ImgUri("0", "");
                    emptyImageUrl.isRightEmpty = true;
                    resultList.add(emptyImageUrl);
                }
                resultList.add(imgUri);
            }
        }
        return resultList;
    }

    public List<ImgUri> getImageList() {
        return mDisplayImgList;
    }

    public List<ImgUri> getSelectedImgList() {
        return mSelectedImgList;
    }

    public void setMaxSelectCount(int maxCount) {
        mMaxSelectCount = maxCount;
    }

    /**
     * Each path is matched to a displayed image, ignoring case, and appended to the current
     * selection without clearing it. A path listed twice is added twice, and paths with no
     * matching image are skipped.
     */
    public void setSelectedImgList(List<String> selectDatas) {
        for (String item : selectDatas) {
            ImgUri image = getImageByPath(item);
            if (image != null) {
                mSelectedImgList.add(image);
            }
        }
        // The grid is refreshed only if the selection is non-empty after adding.
        if (mSelectedImgList.size() > 0) {
            notifyDataSetChanged();
        }
    }

    private ImgUri getImageByPath(String path) {
        // This is a linear scan that returns the first image whose path matches, ignoring case.
        if (mDisplayImgList != null && mDisplayImgList.size() > 0) {
            for (ImgUri image : mDisplayImgList) {
                if (image.image.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }


    class ViewHolder {
        View itemView;
        ImageView image;
        ImageView indicator;
        View mask;
        TextView timeTextView;
        View gifTag;
        TextView sequenceView;

        /**
         * Some of these views are missing in some layouts, for example there is no time text in
         * the image cell, so each use checks for null or is tied to one cell type.
         */
        ViewHolder(View view) {
            itemView = view;
            image = (ImageView) view.findViewById(R.id.image);
            indicator = (ImageView) view.findViewById(R.id.checkmark);
            // The check mark gets whatever listener is set at the moment the holder is created.
            if (indicator != null) {
                indicator.setOnClickListener(mOnClickListener);
            }
            mask = view.findViewById(R.id.mask);
            timeTextView = (TextView) view.findViewById(R.id.time_text);
            gifTag = view.findViewById(R.id.gif_tag);
            sequenceView = (TextView) view.findViewById(R.id.sequence);
            view.setTag(this);
        }

        /**
         * This returns the image's 0-based index in the selection, or -1. Paths are compared
         * case-sensitively here. The image's isSelected flag is set as a side effect, and bindData
         * relies on that.
         */
        private int getSelectSequence(ImgUri image) {
            int selectSequence = -1;
            for (int index = 0; index < mSelectedImgList.size(); index++) {
                ImgUri imgUri = mSelectedImgList.get(index);
                if (TextUtils.equals(image.image, imgUri.image)) {
                    selectSequence = index;
                    image.isSelected = true;
                    break;
                }

            }
            if (selectSequence < 0) {
                image.isSelected = false;
            }
            return selectSequence;
        }

        void bindCameData() {
            if (mSelectMode == 1) {
                // In mode 1, the camera cell is dimmed to 0.3 alpha once the selection reaches the
                // limit, for example 9 of 9.
                boolean iconGray = mSelectedImgList.size() >= mMaxSelectCount;
                itemView.setAlpha(iconGray ? 0.3f : 1.0f);
            }
        }


        void bindData(ImgUri image) {
            if (image == null) {
                return;
            }
            if (gifTag != null) {
                gifTag.setVisibility((image.isGif) ? View.VISIBLE : View.GONE);
            }
            int selectSequence = getSelectSequence(image);
            if (mShowSelectIndicator) {
                indicator.setVisibility(View.VISIBLE);
                // The check mark carries its image, so the shared click listener can tell which
                // image was tapped.
                indicator.setTag(image);
                if (selectSequence >= 0) {
                    indicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cg_checkbox_on));
                    mask.setVisibility(View.VISIBLE);
                } else {
                    indicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cg_checkbox_img_off));
                    mask.setVisibility(View.GONE);
                }
            } else {
                indicator.setVisibility(View.GONE);
            }

            File imgFile = new File(image.image);
            if (imgFile.exists()) {
                String imgUrl = "file://" + image.image;
                this.image.setTag(R.id.data, imgUrl);
                BaseRequestOptions options = OptionsUtil.getLoadPhotoOptions();
                // The image is decoded at half the cell size, for example 132 x 132 for a 265 px
                // cell, which saves memory in the grid.
                options.override(mGridWidth / 2, mGridHeight / 2);

                GlideUtil.with(mContext).load(imgUrl).apply(options).into(this.image);
            } else {
                this.image.setImageResource(R.drawable.mis_default_error);
            }
            if (mSelectMode == 1) {
                // isSelected was just set by getSelectSequence, so when the limit is reached only
                // unselected cells are dimmed, and selected ones stay at full alpha.
                boolean iconGray = mSelectedImgList.size() >= mMaxSelectCount && !image.isSelected;
                itemView.setAlpha(iconGray ? 0.3f : 1.0f);
                if (selectSequence >= 0) {
                    // The number shown is 1-based, so the first image picked shows "1".
                    sequenceView.setText(String.valueOf(selectSequence + 1));
                    sequenceView.setVisibility(View.VISIBLE);
                } else {
                    sequenceView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Only date label cells reach here; it shows the date text on the label.
         */
        void bindTimeData(ImgUri image) {
            if (image == null) {
                return;
            }
            if (timeTextView != null) {
                timeTextView.setText(image.leftTime);
            }
        }
    }
}

package com.tencent.gamehelper.ui.selectimage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.selectimage.imagemodel.Folder;
import com.tencent.gamehelper.utils.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists image folders behind an extra "all pictures" row at position 0, so adapter position p
 * shows folder p - 1.
 */
public class FolderAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Adapter position of the highlighted row; 0 is the "all pictures" row.
     */
    private int mLastSelected = 0;

    private List<Folder> mFolders = new ArrayList<Folder>();

    public FolderAdapter(Context context) {
        mContext = context;
    }

    /**
     * A non-empty list is kept by reference, not copied. Null or empty input clears the list
     * currently held, in place.
     */
    public void setData(List<Folder> folders) {
        if (folders != null && folders.size() > 0) {
            mFolders = folders;
        } else {
            mFolders.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the folder count for the leading "all pictures" row, so an empty list
        // still shows one row.
        return mFolders.size() + 1;
    }

    @Override
    public Folder getItem(int i) {
        // Position 0 stands for no single folder and returns null.
        return (i == 0) ? null : mFolders.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(AppResources.Layout2.image_folder_item, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder != null) {
            if (position == 0) {
                holder.name.setText(AppResources.StringIds.all_pictures);
                // Total over all folders, e.g. folders of 3 and 5 images show "8张".
                holder.size.setText(getTotalImageSize() + "张");
                // The "all pictures" row borrows the first folder's cover. With no folders, the
                // cover of a recycled view is left unchanged.
                if (mFolders.size() > 0) {
                    Folder f = mFolders.get(0);
                    if (f != null) {
                        ImageLoader.getInstance().displayImage("file://" + f.cover.image, holder.cover, ImageOptions.defaultDisplayOptions);
                    } else {
                        holder.cover.setImageResource(AppResources.DrawableRes2.mis_default_error);
                    }
                }
            } else {
                holder.bindData(getItem(position));
            }

            if (mLastSelected == position) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    private int getTotalImageSize() {
        int result = 0;
        if (mFolders != null && mFolders.size() > 0) {
            for (Folder f : mFolders) {
                // Every folder needs a non-null image list here.
                result += f.images.size();
            }
        }

        return result;
    }

    /**
     * Notifies only when the index actually changes, so reselecting the same row causes no redraw.
     */
    public void setSelectIndex(int i) {
        if (mLastSelected != i) {
            mLastSelected = i;
            notifyDataSetChanged();
        }
    }

    public int getSelectIndex() {
        return mLastSelected;
    }

    static class ViewHolder {
        ImageView cover;
        TextView name;
        TextView size;
        ImageView indicator;

        ViewHolder(View view) {
            cover = (ImageView) view.findViewById(AppResources.ViewIds.cover);
            name = (TextView) view.findViewById(AppResources.ViewIds.name);
            size = (TextView) view.findViewById(AppResources.ViewIds.size);
            indicator = (ImageView) view.findViewById(AppResources.ViewIds.indicator);
            view.setTag(this);
        }

        void bindData(Folder data) {
            if (data != null) {
                name.setText(data.name);
                if (data.images != null) {
                    size.setText(data.images.size() + "张");
                } else {
                    size.setText("*张");
                }
                if (data.cover != null) {
                    ImageLoader.getInstance().displayImage("file://" + data.cover.image, cover, ImageOptions.defaultDisplayOptions);
                } else {
                    cover.setImageResource(AppResources.DrawableRes2.mis_default_error);
                }
            }
        }
    }

}

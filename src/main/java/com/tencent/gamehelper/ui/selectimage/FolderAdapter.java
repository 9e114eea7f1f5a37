package com.tencent.gamehelper.ui.selectimage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.selectimage.imagemodel.Folder;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.utils.ImageOptions;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists image folders behind an extra "all" row at position 0, so adapter position p shows folder
 * p - 1 of the list given to setDataInsertItemAll. It takes the image folders
 * (imagemodel.Folder) or the media folders (model.Folder); the "all" row is a folder of the same
 * kind holding every image or media, named after the title given to the constructor.
 */
public class FolderAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    private Context mContext;

    /** Name of the "all" row; null shows the "all pictures" string. */
    private final String mAllTitle;

    /**
     * Adapter position of the highlighted row; 0 is the "all" row.
     */
    private int mLastSelected = 0;

    public FolderAdapter(Context context) {
        this(context, null);
    }

    public FolderAdapter(Context context, String allTitle) {
        super(AppResources.Layout2.image_folder_item, new ArrayList<Object>());
        mContext = context;
        mAllTitle = allTitle;
    }

    /**
     * Shows folders after a leading "all" row built from them. Null or empty input leaves only
     * the "all" row.
     */
    public void setDataInsertItemAll(List<?> folders) {
        List<Object> data = new ArrayList<>();
        boolean media = folders != null && !folders.isEmpty()
                && folders.get(0) instanceof com.tencent.gamehelper.ui.selectimage.model.Folder;
        if (media) {
            com.tencent.gamehelper.ui.selectimage.model.Folder all = new com.tencent.gamehelper.ui.selectimage.model.Folder();
            all.name = getAllName();
            all.medias = new ArrayList<MediaUri>();
            for (Object o : folders) {
                com.tencent.gamehelper.ui.selectimage.model.Folder f = (com.tencent.gamehelper.ui.selectimage.model.Folder) o;
                if (all.cover == null) {
                    all.cover = f.cover;
                }
                if (f.medias != null) {
                    all.medias.addAll(f.medias);
                }
            }
            data.add(all);
        } else {
            Folder all = new Folder();
            all.name = getAllName();
            all.images = new ArrayList<ImgUri>();
            if (folders != null) {
                for (Object o : folders) {
                    Folder f = (Folder) o;
                    if (all.cover == null) {
                        all.cover = f.cover;
                    }
                    if (f.images != null) {
                        all.images.addAll(f.images);
                    }
                }
            }
            data.add(all);
        }
        if (folders != null) {
            data.addAll(folders);
        }
        setNewData(data);
    }

    private String getAllName() {
        return mAllTitle != null ? mAllTitle : mContext.getString(AppResources.StringIds.all_pictures);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        String name = null;
        ImgUri cover = null;
        int count = -1;
        if (item instanceof Folder) {
            Folder f = (Folder) item;
            name = f.name;
            cover = f.cover;
            count = f.images == null ? -1 : f.images.size();
        } else if (item instanceof com.tencent.gamehelper.ui.selectimage.model.Folder) {
            com.tencent.gamehelper.ui.selectimage.model.Folder f = (com.tencent.gamehelper.ui.selectimage.model.Folder) item;
            name = f.name;
            cover = f.cover;
            count = f.medias == null ? -1 : f.medias.size();
        }
        holder.setText(AppResources.ViewIds.name, name);
        holder.setText(AppResources.ViewIds.size, (count < 0 ? "*" : String.valueOf(count)) + "张");
        ImageView coverView = holder.getView(AppResources.ViewIds.cover);
        if (cover != null) {
            ImageLoader.getInstance().displayImage("file://" + cover.image, coverView, ImageOptions.defaultDisplayOptions);
        } else {
            coverView.setImageResource(AppResources.DrawableRes2.mis_default_error);
        }
        holder.getView(AppResources.ViewIds.indicator).setVisibility(
                holder.getAdapterPosition() - getHeaderLayoutCount() == mLastSelected ? View.VISIBLE : View.INVISIBLE);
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
}

/*
 * Reuses GalleryDynamicPicAdapter unchanged except for the layout inflated for each picture item
 * and the page id reported for the album page.
 */
package com.tencent.g4p.minepage.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.GalleryDynamicPicAdapter;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

public class PicGalleryAdapter extends GalleryDynamicPicAdapter {

    public PicGalleryAdapter(Activity activity, ListView listView, ContextWrapper wrapper,String userIcons) {
        super(activity, listView, wrapper,userIcons);
    }

    @Override
    public int getPicItemRes() {
        // Each picture item in the list is inflated from the item_gallery layout.
        return R.layout.item_gallery;
    }

    @Override
    public int getPageId() {
        //相册页
        return 105001;
    }
}

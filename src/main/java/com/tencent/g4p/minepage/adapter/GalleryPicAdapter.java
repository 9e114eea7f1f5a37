/*
 * Extends the dynamic gallery picture adapter, passing every constructor argument straight to the
 * parent, and supplies its own item layout and a fixed page id.
 */
package com.tencent.g4p.minepage.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.GalleryDynamicPicAdapter;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

public class GalleryPicAdapter extends GalleryDynamicPicAdapter {
    /**
     * @param context 上下文
     */
    public GalleryPicAdapter(Activity context, ListView listView,
                             ContextWrapper contextWrapper, String relationId) {
        super(context, listView, contextWrapper, relationId);
    }

    @Override
    public int getPicItemRes() {
        return R.layout.item_gallery;
    }

    /**
     * Returns a fixed numeric page id in place of the parent's.
     */
    @Override
    public int getPageId() {
        return 105001;
    }
}

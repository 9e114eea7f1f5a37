/*
 * Shows a fixed header inflated from feed_item_home_top in its constructor. initView and
 * updateView do nothing, so the header never changes with the wrapper or the bound item. Only the
 * constructor taking attributes is declared.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

public class HomeTopView extends SectionView<FeedItem> {

    public HomeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_item_home_top, this, true);
    }

    @Override
    public void initView(Activity mActivity, ContextWrapper wrapper) {

    }

    @Override
    public void updateView(FeedItem feedItem) {

    }
}

/*
 * Shows the fixed feed_content_text_view layout inflated into this view; initView only passes
 * through to the base class.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

public class ContentTextView extends ContentBaseView<FeedItem> {

    public ContentTextView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.feed_content_text_view, this, true);
    }

    @Override
    public void initView(Activity activity, ContextWrapper wrapper) {
        super.initView(activity, wrapper);
    }

    /**
     * Binding does nothing: the item is ignored, so the layout looks the same for every feed item.
     */
    @Override
    public void updateView(FeedItem feedItem) {

    }


}

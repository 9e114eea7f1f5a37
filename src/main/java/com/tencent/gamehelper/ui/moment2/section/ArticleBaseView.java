/*
 * Base for the article-mode section views: a subclass inflates its layout, then initView must be
 * called with the host activity and wrapper before updateView binds a feed item and one of its
 * elements.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;

public abstract class ArticleBaseView extends RelativeLayout {
    protected ContextWrapper mWrapper;
    protected Activity mActivity;

    public ArticleBaseView(Context context) {
        super(context);
    }

    public ArticleBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subclass overrides call this first, so mActivity and mWrapper are set before their own setup
     * uses them.
     */
    public void initView(Activity activity, ContextWrapper wrapper) {
        mActivity = activity;
        mWrapper = wrapper;
    }

    public abstract void updateView(FeedItem feedItem, FeedElem feedElem);
}

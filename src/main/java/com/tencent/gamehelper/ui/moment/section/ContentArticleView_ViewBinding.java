/*
 * Assigns ContentArticleView's seven annotated view fields from the inflated layout by resource
 * ID, and sets them back to null on unbind.
 */
package com.tencent.gamehelper.ui.moment.section;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class ContentArticleView_ViewBinding<T extends ContentArticleView> implements Unbinder {
    protected T target;

    @UiThread
    public ContentArticleView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the layout lacks the ID or the view
        // has a different type, so the layout and the field declarations must stay in step.
        target.mInnerBkg = Utils.findRequiredViewAsType(source, AppResources.ViewIds.inner_bkg, "field 'mInnerBkg'", ViewGroup.class);
        target.mTvOuter = Utils.findRequiredViewAsType(source, AppResources.ViewIds.textview_outer, "field 'mTvOuter'", TextView.class);
        target.mTvInner = Utils.findRequiredViewAsType(source, AppResources.ViewIds.textview_inner, "field 'mTvInner'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, AppResources.ViewIds.article_image, "field 'mImage'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title, "field 'mTitle'", TextView.class);
        target.mText = Utils.findRequiredViewAsType(source, AppResources.ViewIds.article_text, "field 'mText'", TextView.class);
        target.mArticleBg = Utils.findRequiredView(source, AppResources.ViewIds.article_bg, "field 'mArticleBg'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mInnerBkg = null;
        target.mTvOuter = null;
        target.mTvInner = null;
        target.mImage = null;
        target.mTitle = null;
        target.mText = null;
        target.mArticleBg = null;

        this.target = null;
    }
}

/*
 * Binds the child views of an info live card item to fields of the target view and clears them
 * again. The constructor looks up each view under the source by id and assigns it straight onto
 * the target; unbind nulls those same fields and then drops the target, so it can run only once
 * per binding.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class InfoLiveCardItemView_ViewBinding<T extends InfoLiveCardItemView> implements Unbinder {
    protected T target;

    @UiThread
    public InfoLiveCardItemView_ViewBinding(T target, View source) {
        this.target = target;

        // frame, liveState, moreText and moreIcon come from findRequiredView and stay plain View,
        // while the rest go through findRequiredViewAsType, which also casts to the named class;
        // either helper throws when the id is absent, and the quoted field name goes into that
        // error message.
        target.frame = Utils.findRequiredView(source, AppResources.ViewIds.frame, "field 'frame'");
        target.img = Utils.findRequiredViewAsType(source, AppResources.ViewIds.img, "field 'img'", ImageView.class);
        target.liveState = Utils.findRequiredView(source, AppResources.ViewIds.livestate, "field 'liveState'");
        target.liveIcon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.live_icon, "field 'liveIcon'", ImageView.class);
        target.likeNum = Utils.findRequiredViewAsType(source, AppResources.ViewIds.like_num, "field 'likeNum'", TextView.class);
        target.avatar = Utils.findRequiredViewAsType(source, AppResources.ViewIds.avatar, "field 'avatar'", ImageView.class);
        target.author = Utils.findRequiredViewAsType(source, AppResources.ViewIds.author, "field 'author'", TextView.class);
        target.vid = Utils.findRequiredViewAsType(source, AppResources.ViewIds.vid, "field 'vid'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.info_title, "field 'title'", TextView.class);
        target.moreText = Utils.findRequiredView(source, AppResources.ViewIds.more_text, "field 'moreText'");
        target.moreIcon = Utils.findRequiredView(source, AppResources.ViewIds.more_icon, "field 'moreIcon'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target already null and fails here instead of repeating the
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.frame = null;
        target.img = null;
        target.liveState = null;
        target.liveIcon = null;
        target.likeNum = null;
        target.avatar = null;
        target.author = null;
        target.vid = null;
        target.title = null;
        target.moreText = null;
        target.moreIcon = null;


        // Nulling target last is what makes the check above trip on any later call.
        this.target = null;
    }
}

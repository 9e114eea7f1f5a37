/*
 * Attaches an InfoFeedCardItemView to the child views of its layout, then detaches them. The
 * constructor finds each child by its resource id under source and stores it in the target field
 * of the same name; unbind clears those same nine fields and drops the target. The calls must come
 * in that order, and unbind works only once.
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

public class InfoFeedCardItemView_ViewBinding<T extends InfoFeedCardItemView> implements Unbinder {
    protected T target;

    @UiThread
    public InfoFeedCardItemView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the view's class; a missing id or a view that is not
        // an ImageView fails with an exception that quotes the field text given here.
        target.img = Utils.findRequiredViewAsType(source, AppResources.ViewIds.img, "field 'img'", ImageView.class);
        // imgIcon, likeIcon, tagGap and frame are kept as plain View, so only their presence is
        // checked, not their type.
        target.imgIcon = Utils.findRequiredView(source, AppResources.ViewIds.img_icon, "field 'imgIcon'");
        target.likeIcon = Utils.findRequiredView(source, AppResources.ViewIds.like_icon, "field 'likeIcon'");
        target.likeNum = Utils.findRequiredViewAsType(source, AppResources.ViewIds.like_num, "field 'likeNum'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.info_title, "field 'title'", TextView.class);
        target.tag = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tag, "field 'tag'", TextView.class);
        target.tagGap = Utils.findRequiredView(source, AppResources.ViewIds.tag_gap, "field 'tagGap'");
        target.info = Utils.findRequiredViewAsType(source, AppResources.ViewIds.info, "field 'info'", TextView.class);
        target.frame = Utils.findRequiredView(source, AppResources.ViewIds.frame, "field 'frame'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target marks a binding that was already undone, so a second unbind throws instead
        // of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img = null;
        target.imgIcon = null;
        target.likeIcon = null;
        target.likeNum = null;
        target.title = null;
        target.tag = null;
        target.tagGap = null;
        target.info = null;
        target.frame = null;

        // Releasing the reference lets the card view be collected and arms the check above.
        this.target = null;
    }
}

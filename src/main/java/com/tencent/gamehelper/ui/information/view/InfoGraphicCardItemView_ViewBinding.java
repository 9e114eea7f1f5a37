/*
 * Links an InfoGraphicCardItemView to the child views it draws, and later unlinks them.
 * Construction looks up nine children under source by resource id and writes each into the target
 * field of the same name, while unbind sets all nine back to null and forgets the target. Bind
 * must come first, and unbind may run only once per binding.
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

public class InfoGraphicCardItemView_ViewBinding<T extends InfoGraphicCardItemView> implements Unbinder {
    protected T target;

    @UiThread
    public InfoGraphicCardItemView_ViewBinding(T target, View source) {
        this.target = target;

        // A required lookup fails with an exception that names the field text when the id is
        // absent from source or the view has another type.
        target.img = Utils.findRequiredViewAsType(source, AppResources.ViewIds.img, "field 'img'", ImageView.class);
        target.likeIcon = Utils.findRequiredView(source, AppResources.ViewIds.like_icon, "field 'likeIcon'");
        target.likeNum = Utils.findRequiredViewAsType(source, AppResources.ViewIds.like_num, "field 'likeNum'", TextView.class);
        target.tag = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tag, "field 'tag'", TextView.class);
        target.tagGap = Utils.findRequiredView(source, AppResources.ViewIds.tag_gap, "field 'tagGap'");
        target.info = Utils.findRequiredViewAsType(source, AppResources.ViewIds.info, "field 'info'", TextView.class);
        // The field recoReason is filled from the id spelled recoreason; the field names and ids
        // need not match.
        target.recoReason = Utils.findRequiredViewAsType(source, AppResources.ViewIds.recoreason, "field 'recoReason'", TextView.class);
        // more and frame are held as plain View, so only their presence is checked.
        target.more = Utils.findRequiredView(source, AppResources.ViewIds.more, "field 'more'");
        target.frame = Utils.findRequiredView(source, AppResources.ViewIds.frame, "field 'frame'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Seeing null here means unbind already ran, so repeating it raises an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img = null;
        target.likeIcon = null;
        target.likeNum = null;
        target.tag = null;
        target.tagGap = null;
        target.info = null;
        target.recoReason = null;
        target.more = null;
        target.frame = null;

        // Without clearing this, the binding would keep the card view reachable after unbind.
        this.target = null;
    }
}

/*
 * Wires the three view fields of a CommentMsgContentView by id and clears them again. The
 * constructor looks up each view in source and assigns it to the target, and unbind sets those
 * fields and the stored target to null. The two calls are meant to run in that order, once each.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class CommentMsgContentView_ViewBinding<T extends CommentMsgContentView> implements Unbinder {
    protected T target;

    @UiThread
    public CommentMsgContentView_ViewBinding(T t, View source) {
        this.target = t;

        // findRequiredViewAsType fails when the id is absent or has another view type, and the
        // quoted field name goes into that error message.
        t.mTvReply = Utils.findRequiredViewAsType(source, AppResources.ViewIds.textview_inner, "field 'mTvReply'", TextView.class);
        t.mIvThumbnail = Utils.findRequiredViewAsType(source, AppResources.ViewIds.thumbnail, "field 'mIvThumbnail'", ImageView.class);
        t.mTvSummary = Utils.findRequiredViewAsType(source, AppResources.ViewIds.summary, "field 'mTvSummary'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        T t = this.target;
        // Because target is set to null at the end of unbind, a second unbind call throws here
        // instead of silently doing nothing.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        t.mTvReply = null;
        t.mIvThumbnail = null;
        t.mTvSummary = null;

        this.target = null;
    }
}

/*
 * Binds the child views of a MessageContentView to its fields. The constructor finds eight views
 * by id under the source view and stores them on the target. unbind clears those fields and drops
 * the target. The constructor runs first, and unbind can succeed only once.
 */
package com.tencent.gamehelper.ui.moment.message;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class MessageContentView_ViewBinding<T extends MessageContentView> implements Unbinder {

    /**
     * Holds the bound view until unbind; null afterwards means the bindings are cleared.
     */
    protected T target;

    @UiThread
    public MessageContentView_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup fails when the id is missing from source, and the quoted text names
        // the field in that error. The AsType form also casts to the given class.
        target.mTvReply = Utils.findRequiredViewAsType(source, AppResources.ViewIds.textview_inner, "field 'mTvReply'", TextView.class);
        // Bound as a plain View, with no cast.
        target.mThumbnailGroupView = Utils.findRequiredView(source, AppResources.ViewIds.thumbnail_group, "field 'mThumbnailGroupView'");
        target.mIvThumbnail = Utils.findRequiredViewAsType(source, AppResources.ViewIds.thumbnail, "field 'mIvThumbnail'", ImageView.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, AppResources.ViewIds.summary, "field 'mTvSummary'", TextView.class);
        target.mVideoTag = Utils.findRequiredView(source, AppResources.ViewIds.video_tag, "field 'mVideoTag'");
        target.mTvNickName = Utils.findRequiredViewAsType(source, AppResources.ViewIds.nickname, "field 'mTvNickName'", TextView.class);
        target.mDivider2 = Utils.findRequiredView(source, AppResources.ViewIds.divider2, "field 'mDivider2'");
        target.mTvComment = Utils.findRequiredViewAsType(source, AppResources.ViewIds.textview_comment, "field 'mTvComment'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second call because the target was set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvReply = null;
        target.mThumbnailGroupView = null;
        target.mIvThumbnail = null;
        target.mTvSummary = null;
        target.mVideoTag = null;
        target.mTvNickName = null;
        target.mDivider2 = null;
        target.mTvComment = null;

        // Runs after the fields are cleared, so the null check above can catch a repeat call.
        this.target = null;
    }
}

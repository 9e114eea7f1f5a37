/*
 * Copies views from a source view tree into the fields of a MessageSimpleTitleView, finding each
 * required view by resource id. The constructor fills the five fields, and unbind later clears
 * them, together with the stored target, so unbind works only once per binding.
 */
package com.tencent.gamehelper.ui.moment.message;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

public class MessageSimpleTitleView_ViewBinding<T extends MessageSimpleTitleView> implements Unbinder {
    /**
     * Holds the bound view until unbind; null afterwards marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public MessageSimpleTitleView_ViewBinding(T target, View source) {
        this.target = target;


        // The quoted field name is used only in the error raised when the id is missing from the
        // source tree.
        target.mTvTime = Utils.findRequiredViewAsType(source, AppResources.IdRes.message_title_time, "field 'mTvTime'", TextView.class);

        target.mTvReply = Utils.findRequiredViewAsType(source, AppResources.IdRes.message_title_reply, "field 'mTvReply'", TextView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, AppResources.IdRes.message_title_avatar_layout, "field 'mIvAvatar'", ComAvatarViewGroup.class);
        target.mNickNameGroup = Utils.findRequiredViewAsType(source, AppResources.IdRes.message_title_name_layout, "field 'mNickNameGroup'", ComNickNameGroup.class);
        // No type is requested here, so the field receives a plain View.
        target.mSourceTypeLayout = Utils.findRequiredView(source, AppResources.IdRes.source_type_layout, "field 'mSourceTypeLayout'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTime = null;
        target.mTvReply = null;
        target.mIvAvatar = null;
        target.mNickNameGroup = null;
        target.mSourceTypeLayout = null;

        // Dropping the reference marks this binding as used up.
        this.target = null;
    }
}

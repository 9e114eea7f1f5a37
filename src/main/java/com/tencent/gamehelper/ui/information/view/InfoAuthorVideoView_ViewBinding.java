/*
 * Fills the fields of an author video item view with child views found by id under a root view,
 * and later sets those fields back to null. The constructor resolves all eight views at once;
 * unbind may run only once, because it drops the stored target and a second call throws.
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
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;

public class InfoAuthorVideoView_ViewBinding<T extends InfoAuthorVideoView> implements Unbinder {
    protected T target;

    @UiThread
    public InfoAuthorVideoView_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup finds the id under source and casts it to the given class, throwing
        // with the quoted field name if the view is absent or of the wrong type; a failure here
        // leaves the fields assigned above already set.
        target.mAvatarViewGroup = Utils.findRequiredViewAsType(source, AppResources.ViewIds.avatar_view_group, "field 'mAvatarViewGroup'", ComAvatarViewGroup.class);
        target.mNickNameGroup = Utils.findRequiredViewAsType(source, AppResources.ViewIds.nickname_view_group, "field 'mNickNameGroup'", ComLeftNickNameGroup.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, AppResources.ViewIds.desc, "field 'mTvDesc'", TextView.class);
        target.mIvImage = Utils.findRequiredViewAsType(source, AppResources.ViewIds.image, "field 'mIvImage'", ImageView.class);
        target.mTvPlayTimes = Utils.findRequiredViewAsType(source, AppResources.ViewIds.play_times, "field 'mTvPlayTimes'", TextView.class);
        target.mTvlivePlatName = Utils.findRequiredViewAsType(source, AppResources.ViewIds.livePlatName, "field 'mTvlivePlatName'", TextView.class);
        target.mTvTag = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tag, "field 'mTvTag'", TextView.class);
        // Looked up without a cast, so the user_frame view may be of any View type.
        target.mUserFrame = Utils.findRequiredView(source, AppResources.ViewIds.user_frame, "field 'mUserFrame'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAvatarViewGroup = null;
        target.mNickNameGroup = null;
        target.mTvDesc = null;
        target.mIvImage = null;
        target.mTvPlayTimes = null;
        target.mTvlivePlatName = null;
        target.mTvTag = null;
        target.mUserFrame = null;

        // Dropping the reference last is what makes a repeated unbind hit the check above.
        this.target = null;
    }
}

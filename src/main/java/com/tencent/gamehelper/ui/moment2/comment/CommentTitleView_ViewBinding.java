/*
 * Binds six header views of a CommentTitleView to child views found by id under the source view,
 * and releases them on unbind. These are the avatar group, nickname group, role-description text,
 * menu icon, description text and follow view. In the constructor, a missing or wrongly typed view
 * stops binding with an error naming the field. unbind nulls every field and the target, so it can
 * succeed only once.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

public class CommentTitleView_ViewBinding<T extends CommentTitleView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentTitleView_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comment_title_avatar, "field 'mIvAvatar'", ComAvatarViewGroup.class);
    target.mNickNameGroup = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comment_title_name, "field 'mNickNameGroup'", ComNickNameGroup.class);
    // The role-description and follow view classes are written with full package names because
    // they are not imported above. The id alone decides which child is looked up.
    target.mTvServer = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comment_title_server, "field 'mTvServer'", com.tencent.gamehelper.view.commonheader.ComRoleDescTextView.class);
    target.mIvMenu = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comment_title_menu, "field 'mIvMenu'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comment_title_desc, "field 'mTvDesc'", TextView.class);
    target.mSubscribe = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_subscribe, "field 'mSubscribe'", com.tencent.gamehelper.view.commonheader.ComFollowView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mNickNameGroup = null;
    target.mTvServer = null;
    target.mIvMenu = null;
    target.mTvDesc = null;
    target.mSubscribe = null;

    // Dropping the target reference is what lets a later unbind detect the cleared state at the
    // null check above.
    this.target = null;
  }
}

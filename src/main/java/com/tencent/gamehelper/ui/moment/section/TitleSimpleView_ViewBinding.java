/*
 * Connects a TitleSimpleView to the seven header child views it uses: server text, avatar,
 * nickname group, sign image, follow view, follow container and view count. The constructor
 * resolves each one by id inside the source view and assigns it to the target. unbind clears the
 * same fields and then drops the target, so a second call fails.
 */
package com.tencent.gamehelper.ui.moment.section;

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

public class TitleSimpleView_ViewBinding<T extends TitleSimpleView> implements Unbinder {
  protected T target;

  @UiThread
  public TitleSimpleView_ViewBinding(T target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is absent or the view is of another class, and the quoted
    // text names the field in that error message.
    target.mTvServer = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_title_server, "field 'mTvServer'", com.tencent.gamehelper.view.commonheader.ComRoleDescTextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_title_avatar, "field 'mIvAvatar'", ComAvatarViewGroup.class);
    target.mNickNameGroup = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_title_name_layout, "field 'mNickNameGroup'", ComNickNameGroup.class);
    target.mIvSign = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_title_sign, "field 'mIvSign'", ImageView.class);
    target.mSubscribeView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_subscribe, "field 'tv_subscribe'", com.tencent.gamehelper.view.commonheader.ComFollowView.class);
    // This one is looked up without a type check, so any View with this id is accepted.
    target.tv_subscribe_container = Utils.findRequiredView(source, AppResources.ViewIds.tv_subscribe_container, "field 'tv_subscribe_container'");
    target.viewNum = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_view_num, "field 'viewNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvServer = null;
    target.mIvAvatar = null;
    target.mNickNameGroup = null;
    target.mIvSign = null;
    target.mSubscribeView = null;
    target.tv_subscribe_container = null;
    target.viewNum = null;

    // Clearing target last lets the null check above detect a repeated unbind.
    this.target = null;
  }
}

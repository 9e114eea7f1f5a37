/*
 * Binds the four view fields of CircleRecommendItem: the constructor looks each id up in the
 * source view and casts it into the target's field. unbind clears those fields and the target, and
 * a second unbind call throws.
 */
package com.tencent.gamehelper.ui.moment.header;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;

public class CircleRecommendItem_ViewBinding<T extends CircleRecommendItem> implements Unbinder {
  protected T target;

  @UiThread
  public CircleRecommendItem_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is absent or the view is not of the given
    // class; the quoted field name appears in that message.
    target.mComAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mComAvatarView'", ComAvatarViewGroup.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'mNickNameTv'", ComLeftNickNameGroup.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescTv'", TextView.class);
    target.mAddFriendTv = Utils.findRequiredViewAsType(source, R.id.addFriend_tv, "field 'mAddFriendTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A target of null means unbind already ran, so a repeat call fails instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mComAvatarView = null;
    target.mNickNameTv = null;
    target.mDescTv = null;
    target.mAddFriendTv = null;

    this.target = null;
  }
}

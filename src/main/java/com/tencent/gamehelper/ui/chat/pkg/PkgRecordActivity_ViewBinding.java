/*
 * Binds the record activity's header views, its two radio buttons and its ViewPager into the
 * activity's fields by resource id, and nulls them again on unbind. Every lookup is required and
 * typed, so a missing id or a view of the wrong class makes the library throw, naming the quoted
 * field. The target is stored so that unbind can clear the same fields. It is set to null last, so
 * a repeated unbind throws.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tencent.gamehelper.AppResources;

public class PkgRecordActivity_ViewBinding<T extends PkgRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PkgRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRbReceived = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.rb_pkg_received, "field 'mRbReceived'", RadioButton.class);
    target.mRbGiven = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.rb_pkg_given, "field 'mRbGiven'", RadioButton.class);
    target.mTvName = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_name, "field 'mTvName'", TextView.class);
    target.mIvAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.iv_pkg_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvReceiveMoney = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_receive_money, "field 'mTvReceiveMoney'", TextView.class);
    target.mTvReceiveAmount = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_received_amount, "field 'mTvReceiveAmount'", TextView.class);
    target.mTvSentAmount = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_sent_amount, "field 'mTvSentAmount'", TextView.class);
    target.mTvSentMoney = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_sent_money, "field 'mTvSentMoney'", TextView.class);
    // The pager is bound last here, but the activity uses it only after binding completes, through
    // setAdapter in setupContent.
    target.mVpRecord = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.vp_pkg_record, "field 'mVpRecord'", ViewPager.class);
  }

  /**
   * Nulls every field the constructor set, including the pager, so the activity stops referring to
   * these views.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRbReceived = null;
    target.mRbGiven = null;
    target.mTvName = null;
    target.mIvAvatar = null;
    target.mTvReceiveMoney = null;
    target.mTvReceiveAmount = null;
    target.mTvSentAmount = null;
    target.mTvSentMoney = null;
    target.mVpRecord = null;

    this.target = null;
  }
}

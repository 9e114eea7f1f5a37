/*
 * Binds the package detail screen's views into fields of its activity and clears them again. The
 * constructor looks up each view by resource id inside the given source view and writes it
 * straight into the activity's package-visible fields. unbind nulls those same fields and then
 * drops the stored target. Construction must come first, and unbind works only once, since a
 * second call finds no target and throws.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tencent.gamehelper.AppResources;

public class PkgReceiveDetailActivity_ViewBinding<T extends PkgReceiveDetailActivity> implements Unbinder {
  /**
   * The activity whose fields were filled; the constructor sets it and unbind resets it to null,
   * which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread. Every lookup here is a required one, so a layout that lacks any of
   * these ids, or holds a view of another class under one, makes the library throw with the quoted
   * field name in its message.
   */
  @UiThread
  public PkgReceiveDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A plain lookup without a cast: the empty view is kept as a generic View, unlike the text and
    // image fields below, which are checked against their declared classes.
    target.mEmptyView = butterknife.internal.Utils.findRequiredView(source, AppResources.IdRes.pkg_empty_view, "field 'mEmptyView'");
    target.mTvDistribute = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_distribute, "field 'mTvDistribute'", TextView.class);
    target.mTvMsg = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_msg, "field 'mTvMsg'", TextView.class);
    target.mTvName = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_rolename, "field 'mTvName'", TextView.class);
    target.mTvServer = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_server, "field 'mTvServer'", TextView.class);
    target.mTvArea = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_area, "field 'mTvArea'", TextView.class);
    target.mTvLevel = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_level, "field 'mTvLevel'", TextView.class);
    target.mTvJob = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_job, "field 'mTvJob'", TextView.class);
    target.mTvUseTips = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_use_tips, "field 'mTvUseTips'", TextView.class);
    target.mTvSentTips = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_sent_tips, "field 'mTvSentTips'", TextView.class);
    target.mIvPing = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.iv_pkg_ping, "field 'mIvPing'", ImageView.class);
    target.mIvAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.iv_pkg_avatar, "field 'mIvAvatar'", ImageView.class);
    // The receivers list is bound as a ListView, so this id must name a ListView or a subclass of
    // it.
    target.mLvReceive = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.lv_pkg_receive, "field 'mLvReceive'", ListView.class);
    target.mTvResend = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_send_again, "field 'mTvResend'", TextView.class);
    target.mIvPkgState = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.iv_pkg_state, "field 'mIvPkgState'", ImageView.class);
    // The title text is found under the shared title id rather than a package-specific one.
    target.mTvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.title, "field 'mTvTitle'", TextView.class);
    // This field, the withdraw view and the divider are bound as plain Views, with no type check.
    target.mExpireEmptyView = butterknife.internal.Utils.findRequiredView(source, AppResources.IdRes.pkg_expire_empty_view, "field 'mExpireEmptyView'");
    target.mExpireWithdrawView = butterknife.internal.Utils.findRequiredView(source, AppResources.IdRes.pkg_expire_withdraw_view, "field 'mExpireWithdrawView'");
    target.mTvExpireLeft = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_expire_left, "field 'mTvExpireLeft'", TextView.class);
    target.mTvExpireRight = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_expire_right, "field 'mTvExpireRight'", TextView.class);
    target.mTvWithdraw = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_withdraw, "field 'mTvWithdraw'", TextView.class);
    target.mExpireDivider = butterknife.internal.Utils.findRequiredView(source, AppResources.IdRes.pkg_expire_divider, "field 'mExpireDivider'");
    target.mTvTipsSent = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_tips_sent, "field 'mTvTipsSent'", TextView.class);
    target.mTvTipsResend = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_tips_resend, "field 'mTvTipsResend'", TextView.class);
    target.mTvTipsAppend = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_tips_append, "field 'mTvTipsAppend'", TextView.class);
  }

  /**
   * Clears the view references so the activity's fields stop pointing at these views once the
   * binding is released.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmptyView = null;
    target.mTvDistribute = null;
    target.mTvMsg = null;
    target.mTvName = null;
    target.mTvServer = null;
    target.mTvArea = null;
    target.mTvLevel = null;
    target.mTvJob = null;
    target.mTvUseTips = null;
    target.mTvSentTips = null;
    target.mIvPing = null;
    target.mIvAvatar = null;
    target.mLvReceive = null;
    target.mTvResend = null;
    target.mIvPkgState = null;
    target.mTvTitle = null;
    target.mExpireEmptyView = null;
    target.mExpireWithdrawView = null;
    target.mTvExpireLeft = null;
    target.mTvExpireRight = null;
    target.mTvWithdraw = null;
    target.mExpireDivider = null;
    target.mTvTipsSent = null;
    target.mTvTipsResend = null;
    target.mTvTipsAppend = null;

    // Cleared last, so the null check above makes any further unbind call fail instead of silently
    // writing nulls again.
    this.target = null;
  }
}

/*
 * Connects PkgSingleActivity's eleven bound view fields to the views with matching ids in the
 * source tree, and releases them again. The constructor uses required lookups, so a missing id or
 * a view of the wrong class throws at bind time, and after binding every field refers to a view.
 * Each found view is cast to the class named here, so the field types must match those classes.
 * unbind clears every field and then its own target reference, so a second call returns at once.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class PkgSingleActivity_ViewBinding<T extends PkgSingleActivity> implements Unbinder {
  protected T target;

  /**
   * When bound through ButterKnife.bind(this) in initViews, source is the activity's window decor
   * view.
   */
  @UiThread
  public PkgSingleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTicket = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_what, "field 'mTvTicket'", TextView.class);
    target.mTvCurrency = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_currency, "field 'mTvCurrency'", TextView.class);
    target.mTvToRMB = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_to_rmb, "field 'mTvToRMB'", TextView.class);
    target.mTvMaxTips = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_max_tips, "field 'mTvMaxTips'", TextView.class);
    target.mTvMoneyTips = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_money_tips, "field 'mTvMoneyTips'", TextView.class);
    target.mEtPkgMoney = Utils.findRequiredViewAsType(source, AppResources.IdRes.et_pkg_money, "field 'mEtPkgMoney'", EditText.class);
    target.mEtMsg = Utils.findRequiredViewAsType(source, AppResources.IdRes.et_pkg_leave_msg, "field 'mEtMsg'", EditText.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, AppResources.IdRes.btn_pkg_send, "field 'mBtnSend'", Button.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, AppResources.IdRes.pkg_more_menu, "field 'mIvMore'", ImageView.class);
    target.mTvAgree = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_agree, "field 'mTvAgree'", TextView.class);
    target.mCbAgree = Utils.findRequiredViewAsType(source, AppResources.IdRes.cb_pkg_agree, "field 'mCbAgree'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    // After this, the activity's view fields are null, so the watcher or listeners must not touch
    // them again.
    target.mTvTicket = null;
    target.mTvCurrency = null;
    target.mTvToRMB = null;
    target.mTvMaxTips = null;
    target.mTvMoneyTips = null;
    target.mEtPkgMoney = null;
    target.mEtMsg = null;
    target.mBtnSend = null;
    target.mIvMore = null;
    target.mTvAgree = null;
    target.mCbAgree = null;
    this.target = null;
  }
}

/*
 * Binds the packet form's thirteen views to a PkgRandomFragment. The constructor finds each view
 * by id under the source view and checks it against the expected widget type. ButterKnife's
 * findRequiredViewAsType throws when a view is missing or of the wrong type, and the quoted field
 * name goes into that error. unbind clears every bound field and the stored target; a second call
 * returns early because target is already null.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class PkgRandomFragment_ViewBinding<T extends PkgRandomFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PkgRandomFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Assignment happens straight into the fragment's package-private fields, which is why those
    // fields cannot be private.
    target.mEtPkgAmount = Utils.findRequiredViewAsType(source, AppResources.IdRes.et_pkg_amount, "field 'mEtPkgAmount'", EditText.class);
    target.mTvMemberAmount = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_group_member, "field 'mTvMemberAmount'", TextView.class);
    target.mTvMoneyTips = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_money_tips, "field 'mTvMoneyTips'", TextView.class);
    target.mEtPkgMoney = Utils.findRequiredViewAsType(source, AppResources.IdRes.et_pkg_money, "field 'mEtPkgMoney'", EditText.class);
    target.mTvCurrency = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_currency, "field 'mTvCurrency'", TextView.class);
    target.mEtMsg = Utils.findRequiredViewAsType(source, AppResources.IdRes.et_pkg_leave_msg, "field 'mEtMsg'", EditText.class);
    target.mTvToRMB = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_to_rmb, "field 'mTvToRMB'", TextView.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, AppResources.IdRes.btn_pkg_send, "field 'mBtnSend'", Button.class);
    target.mTvTicket = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_what, "field 'mTvTicket'", TextView.class);
    target.mTvMoneyUnit = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_unit, "field 'mTvMoneyUnit'", TextView.class);
    target.mTvAmountTips = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_amount_tips, "field 'mTvAmountTips'", TextView.class);
    target.mTvAgree = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_agree, "field 'mTvAgree'", TextView.class);
    target.mCbAgree = Utils.findRequiredViewAsType(source, AppResources.IdRes.cb_pkg_agree, "field 'mCbAgree'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }

    target.mEtPkgAmount = null;
    target.mTvMemberAmount = null;
    target.mTvMoneyTips = null;
    target.mEtPkgMoney = null;
    target.mTvCurrency = null;
    target.mEtMsg = null;
    target.mTvToRMB = null;
    target.mBtnSend = null;
    target.mTvTicket = null;
    target.mTvMoneyUnit = null;
    target.mTvAmountTips = null;
    target.mTvAgree = null;
    target.mCbAgree = null;

    this.target = null;
  }
}

/*
 * Connects PkgNormalFragment's annotated view fields to the views in its layout: the constructor
 * looks up each of the 13 views by ID in the source view and casts it to the field's type, and
 * unbind clears them again. findRequiredViewAsType throws when an ID is missing or has the wrong
 * type, naming the quoted field in the message, so the layout must contain every bound ID.
 * Listeners and the shared tip view are not handled here; the fragment wires those after binding.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tencent.gamehelper.R;

/**
 * T lets a subclass of the fragment reuse this binding; target is held until unbind clears it.
 */
public class PkgNormalFragment_ViewBinding<T extends PkgNormalFragment> implements Unbinder {
    protected T target;

    @UiThread
    public PkgNormalFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mEtPkgAmount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_pkg_n_amount, "field 'mEtPkgAmount'", EditText.class);
        target.mTvMemberAmount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pkg_group_n_member, "field 'mTvMemberAmount'", TextView.class);
        target.mTvMoneyTips = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pkg_money_n_tips, "field 'mTvMoneyTips'", TextView.class);
        target.mEtPkgMoney = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_pkg_n_money, "field 'mEtPkgMoney'", EditText.class);
        target.mTvCurrency = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pkg_n_currency, "field 'mTvCurrency'", TextView.class);
        target.mEtMsg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_pkg_leave_n_msg, "field 'mEtMsg'", EditText.class);
        target.mTvToRMB = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pkg_to_n_rmb, "field 'mTvToRMB'", TextView.class);
        target.mBtnSend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_pkg_n_send, "field 'mBtnSend'", Button.class);
        target.mTvTicket = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pkg_n_what, "field 'mTvTicket'", TextView.class);
        target.mTvMoneyUnit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pkg_n_unit, "field 'mTvMoneyUnit'", TextView.class);
        target.mTvAmountTips = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pkg_amount_n_tips, "field 'mTvAmountTips'", TextView.class);
        target.mTvAgree = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pkg_n_agree, "field 'mTvAgree'", TextView.class);
        target.mCbAgree = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cb_pkg_n_agree, "field 'mCbAgree'", CheckBox.class);
    }

    // Releases the bound views
    @Override
    public void unbind() {
        // Nulls every bound field and then target, so a second call returns at the null check
        // without touching the fragment.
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

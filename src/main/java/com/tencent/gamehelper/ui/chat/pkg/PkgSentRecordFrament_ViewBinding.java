/*
 * Copies the four views that PkgSentRecordFrament binds from its inflated view into the fragment's
 * package-private fields, and clears them again on unbind. Every lookup is required, so a missing
 * id or a view of another class makes the constructor throw instead of leaving a field null. Once
 * unbind has run, a second call returns at once.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class PkgSentRecordFrament_ViewBinding<T extends PkgSentRecordFrament> implements Unbinder {
  protected T target;

  @UiThread
  public PkgSentRecordFrament_ViewBinding(T target, View source) {
    this.target = target;

    target.mLvRecord = Utils.findRequiredViewAsType(source, AppResources.IdRes.lv_pkg_sent_record, "field 'mLvRecord'", ListView.class);
    target.mNoRecordView = Utils.findRequiredView(source, AppResources.IdRes.pkg_sent_no_record, "field 'mNoRecordView'");
    target.mTvExpireTips = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_expire_left, "field 'mTvExpireTips'", TextView.class);
    target.mTvWithdraw = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_pkg_withdraw, "field 'mTvWithdraw'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.mLvRecord = null;
    target.mNoRecordView = null;
    target.mTvExpireTips = null;
    target.mTvWithdraw = null;
    this.target = null;
  }
}

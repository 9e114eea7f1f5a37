/*
 * Binds the received-records list and its no-record view into the fragment's fields by resource
 * id, throwing if either is missing or the list has the wrong class. unbind nulls both fields, and
 * a second unbind throws because the target was already cleared.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.tencent.gamehelper.AppResources;

public class PkgReceivedRecordFrament_ViewBinding<T extends PkgReceivedRecordFrament> implements Unbinder {
  protected T target;

  @UiThread
  public PkgReceivedRecordFrament_ViewBinding(T target, View source) {
    this.target = target;

    target.mLvRecord = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.lv_pkg_rcv_record, "field 'mLvRecord'", ListView.class);
    target.mNoRecordView = butterknife.internal.Utils.findRequiredView(source, AppResources.IdRes.pkg_rcv_no_record, "field 'mNoRecordView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLvRecord = null;
    target.mNoRecordView = null;

    this.target = null;
  }
}

/*
 * Wires an InfoHolder's four view fields to the icon and three text views of an inflated
 * reject-record item, and nulls them again on unbind.
 */
package com.tencent.notification;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class RejectRecordFragment$InfoHolder_ViewBinding<T extends RejectRecordFragment.InfoHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RejectRecordFragment$InfoHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing under source, so the item layout must
    // provide all four views.
    target.appIcon = Utils.findRequiredViewAsType(source, AppResources.Id.app_icon, "field 'appIcon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, AppResources.Id.tv_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, AppResources.Id.tv_time, "field 'time'", TextView.class);
    target.memo = Utils.findRequiredViewAsType(source, AppResources.Id.tv_memo, "field 'memo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once unbound, target is null and further unbind() calls return immediately.
    if (target == null) {
      return;
    }
    target.appIcon = null;
    target.name = null;
    target.time = null;
    target.memo = null;
    this.target = null;
  }
}

/*
 * Binds and clears the four views of a permission list row. The constructor looks each view up by
 * id in the row view and stores it in the holder's public fields, and unbind clears those fields
 * and drops the holder.
 */
package com.tencent.gamehelper.ui.auxiliary;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.CircleImageView;

public class PermissionSettingGuidActivityFragment$PermissionViewHolder_ViewBinding<T extends PermissionSettingGuidActivityFragment.PermissionViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PermissionSettingGuidActivityFragment$PermissionViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name is put into that error.
    target.app_layout = Utils.findRequiredViewAsType(source, AppResources.id.app_layout, "field 'app_layout'", ViewGroup.class);
    target.perm_icon = Utils.findRequiredViewAsType(source, AppResources.id.perm_icon, "field 'perm_icon'", CircleImageView.class);
    target.perm_title = Utils.findRequiredViewAsType(source, AppResources.id.perm_title, "field 'perm_title'", TextView.class);
    target.perm_desc = Utils.findRequiredViewAsType(source, AppResources.id.perm_desc, "field 'perm_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.app_layout = null;
    target.perm_icon = null;
    target.perm_title = null;
    target.perm_desc = null;

    this.target = null;
  }
}

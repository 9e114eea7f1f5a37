/*
 * Binds the source row of a feed item, copying the source container, its time label, the type
 * container and the secret icon from the root view into the target. unbind() nulls them and the
 * target, after which a further unbind() throws.
 */
package com.tencent.gamehelper.ui.moment2.section;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class SourceView_ViewBinding<T extends SourceView> implements Unbinder {
  protected T target;

  @UiThread
  public SourceView_ViewBinding(T target, View source) {
    this.target = target;

    // The two layout containers are fetched as plain View, so no type check applies to them,
    // unlike the text and icon lookups.
    target.mSourceLayout = Utils.findRequiredView(source, AppResources.id.source_layout, "field 'mSourceLayout'");
    target.mSourceTimeText = Utils.findRequiredViewAsType(source, AppResources.id.source_time, "field 'mSourceTimeText'", TextView.class);
    target.mSourceTypeLayout = Utils.findRequiredView(source, AppResources.id.source_type_layout, "field 'mSourceTypeLayout'");
    target.mSecretTypeIcon = Utils.findRequiredViewAsType(source, AppResources.id.source_secret_icon, "field 'mSecretTypeIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSourceLayout = null;
    target.mSourceTimeText = null;
    target.mSourceTypeLayout = null;
    target.mSecretTypeIcon = null;

    // A null target marks this binding as spent, which the check above relies on.
    this.target = null;
  }
}

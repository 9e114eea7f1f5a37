/*
 * Connects the five view fields of a NotiViewHolder to views in an inflated item layout, and
 * clears them again on unbind, so the holder's fields are usable only between the constructor and
 * unbind().
 */
package com.tencent.notification;

import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class NotificationListFragment$NotiViewHolder_ViewBinding<T extends NotificationListFragment.NotiViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NotificationListFragment$NotiViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given type; a missing view
    // fails here with an exception naming the field, so the item layout must contain all five ids.
    target.container = Utils.findRequiredViewAsType(source, AppResources.Id.container, "field 'container'", ViewGroup.class);
    target.icon = Utils.findRequiredViewAsType(source, AppResources.Id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, AppResources.Id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, AppResources.Id.content, "field 'content'", TextView.class);
    target.when = Utils.findRequiredViewAsType(source, AppResources.Id.when, "field 'when'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and returns, so repeated calls do nothing.
    if (target == null) {
      return;
    }
    target.container = null;
    target.icon = null;
    target.title = null;
    target.content = null;
    target.when = null;
    this.target = null;
  }
}

/*
 * Binds the single horizontal list that an InfoPromoBaseItemView shows. target is protected so
 * that a subclass binding can read it. unbind carries @CallSuper, so any override must call it to
 * clear this field and the stored target.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meetme.android.horizontallistview.InsideHorizontalListView;
import com.tencent.gamehelper.AppResources;

public class InfoPromoBaseItemView_ViewBinding<T extends InfoPromoBaseItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoPromoBaseItemView_ViewBinding(T target, View source) {
    this.target = target;

    // The view at horizontal_listview must be an InsideHorizontalListView.
    target.mListView = Utils.findRequiredViewAsType(source, AppResources.Id.horizontal_listview, "field 'mListView'", InsideHorizontalListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the list is no longer held through the target.
    target.mListView = null;

    this.target = null;
  }
}

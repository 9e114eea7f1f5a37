/*
 * Binds a list holder's text and image views from its row view, then clears them on unbind. The
 * constructor must run first; unbind may run only once afterwards.
 */
package com.tencent.gamehelper.ui.contact;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

/**
 * Provides unbinding from Butterknife to injected views.
 *
 * @param <T> view binding target
 */
public class ContactSelectSortPopupWindow$MyAdapterHolder_ViewBinding<T extends ContactSelectSortPopupWindow.MyAdapterHolder> implements Unbinder {
  /**
   * View binding target
   */
  protected T target;

  @UiThread
  public ContactSelectSortPopupWindow$MyAdapterHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Butterknife throws if no view with this id exists or it has another type; the quoted field
    // name appears in that error.
    target.textView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.textView, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.imageView, "field 'imageView'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls the target, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Dropping view references lets the row views be freed.
    target.textView = null;
    target.imageView = null;
  }
}

/*
 * Gives typed access to the three views of the handbook_dialog_nomal_item layout: the
 * ConstraintLayout itemContainerLayout, the ImageView itemIcon and the TextView itemTitle. Static
 * factories either inflate that layout or bind an existing view of it. Forms without a component
 * pass DataBindingUtil.getDefaultComponent() to the deprecated forms, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.handbook_dialog_nomal_item.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

public abstract class HandbookDialogNomalItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemContainerLayout;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemTitle;

  /**
   * Views arrive in alphabetical field order and are stored once. A subclass must match that order
   * when it passes in the views it located.
   */
  protected HandbookDialogNomalItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemContainerLayout, ImageView itemIcon, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainerLayout = itemContainerLayout;
    this.itemIcon = itemIcon;
    this.itemTitle = itemTitle;
  }

  @NonNull
  public static HandbookDialogNomalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, null unless DataBindingUtil.setDefaultComponent was
    // called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HandbookDialogNomalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters; when true, the item is
    // also added to it.
    return ViewDataBinding.<HandbookDialogNomalItemBinding>inflateInternal(inflater, R.layout.handbook_dialog_nomal_item, root, attachToRoot, component);
  }

  @NonNull
  public static HandbookDialogNomalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the item stays detached and gets no layout parameters from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HandbookDialogNomalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HandbookDialogNomalItemBinding>inflateInternal(inflater, R.layout.handbook_dialog_nomal_item, null, false, component);
  }

  public static HandbookDialogNomalItemBinding bind(@NonNull View view) {
    // Wraps a view already inflated from handbook_dialog_nomal_item rather than inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HandbookDialogNomalItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must come from handbook_dialog_nomal_item.
    return (HandbookDialogNomalItemBinding)bind(component, view, R.layout.handbook_dialog_nomal_item);
  }
}

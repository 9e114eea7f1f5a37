/*
 * Gives typed access to the six views of the handbook_week_task_item layout, either by inflating
 * that layout or by wrapping a view tree that already holds it. The inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout id, and the bind overloads end in
 * ViewDataBinding.bind. Each uses the default component from DataBindingUtil unless one is passed
 * in. A subclass supplies the actual views through the protected constructor.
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

public abstract class HandbookWeekTaskItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemButton;

  @NonNull
  public final ConstraintLayout itemContainerLayout;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemInfo;

  @NonNull
  public final TextView itemNum;

  @NonNull
  public final TextView itemTitle;

  /**
   * The view fields are final, so a binding stays tied to the same views for its whole life.
   * _localFieldCount passes straight to ViewDataBinding and sizes its table of observed fields.
   */
  protected HandbookWeekTaskItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemButton, ConstraintLayout itemContainerLayout, ImageView itemIcon,
      TextView itemInfo, TextView itemNum, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemButton = itemButton;
    this.itemContainerLayout = itemContainerLayout;
    this.itemIcon = itemIcon;
    this.itemInfo = itemInfo;
    this.itemNum = itemNum;
    this.itemTitle = itemTitle;
  }

  @NonNull
  public static HandbookWeekTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload forwards to the deprecated one that takes a component, so new callers can
    // avoid the deprecated signature.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HandbookWeekTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached tree, so the root's layout params are
    // not resolved against any container.
    return ViewDataBinding.<HandbookWeekTaskItemBinding>inflateInternal(inflater, R.layout.handbook_week_task_item, null, false, component);
  }

  @NonNull
  public static HandbookWeekTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HandbookWeekTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is also added to root. With false, root only
    // supplies layout params.
    return ViewDataBinding.<HandbookWeekTaskItemBinding>inflateInternal(inflater, R.layout.handbook_week_task_item, root, attachToRoot, component);
  }

  public static HandbookWeekTaskItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HandbookWeekTaskItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id must match the layout the view was inflated from. The cast to this type relies
    // on that match.
    return (HandbookWeekTaskItemBinding)bind(component, view, R.layout.handbook_week_task_item);
  }
}

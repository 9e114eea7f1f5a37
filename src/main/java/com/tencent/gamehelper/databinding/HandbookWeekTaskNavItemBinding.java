/*
 * Gives typed access to the eight views of the handbook_week_task_nav_item layout, including two
 * ConstraintLayouts, two images, three text views and a plain View field named line. Views come
 * either from inflating that layout or from wrapping an existing view tree. The inflate overloads
 * reach ViewDataBinding.inflateInternal with this layout id, and the bind overloads reach
 * ViewDataBinding.bind. Each uses DataBindingUtil's default component unless a component is given.
 * A subclass passes the views in through the protected constructor.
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

public abstract class HandbookWeekTaskNavItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemContainerLayout;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView redImg;

  @NonNull
  public final ImageView weekLockIcon;

  @NonNull
  public final TextView weekName;

  @NonNull
  public final ConstraintLayout weekNameLayout;

  @NonNull
  public final TextView weekTaskNum;

  @NonNull
  public final TextView weekTaskNum2;

  /**
   * Parameter order fixes which argument lands in which field, so a subclass must pass views in
   * exactly this order. line is typed only as View, so nothing text- or image-specific can be
   * called on it without a cast.
   */
  protected HandbookWeekTaskNavItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout itemContainerLayout, View line, ImageView redImg,
      ImageView weekLockIcon, TextView weekName, ConstraintLayout weekNameLayout,
      TextView weekTaskNum, TextView weekTaskNum2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainerLayout = itemContainerLayout;
    this.line = line;
    this.redImg = redImg;
    this.weekLockIcon = weekLockIcon;
    this.weekName = weekName;
    this.weekNameLayout = weekNameLayout;
    this.weekTaskNum = weekTaskNum;
    this.weekTaskNum2 = weekTaskNum2;
  }

  @NonNull
  public static HandbookWeekTaskNavItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated component overload, filling in the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HandbookWeekTaskNavItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the tree comes back detached and its layout params are not resolved
    // against a container.
    return ViewDataBinding.<HandbookWeekTaskNavItemBinding>inflateInternal(inflater, R.layout.handbook_week_task_nav_item, null, false, component);
  }

  @NonNull
  public static HandbookWeekTaskNavItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Callers that give a parent but no component get DataBindingUtil's default one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HandbookWeekTaskNavItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the result is also added to root. With false, root only supplies
    // layout params.
    return ViewDataBinding.<HandbookWeekTaskNavItemBinding>inflateInternal(inflater, R.layout.handbook_week_task_nav_item, root, attachToRoot, component);
  }

  public static HandbookWeekTaskNavItemBinding bind(@NonNull View view) {
    // Forwards with the default component to the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HandbookWeekTaskNavItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from handbook_week_task_nav_item, because that id decides the binding
    // instance that the cast expects.
    return (HandbookWeekTaskNavItemBinding)bind(component, view, R.layout.handbook_week_task_nav_item);
  }
}

/*
 * Gives typed access to the two views of the group_screen_item layout: its root ConstraintLayout
 * item1 and the TextView title. Static factories either inflate that layout or bind an existing
 * view of it. Overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated forms, which call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.group_screen_item.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

public abstract class GroupScreenItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout item1;

  @NonNull
  public final TextView title;

  /**
   * The subclass passes the layout root as item1, so item1 and the binding's root are the same
   * view.
   */
  protected GroupScreenItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout item1, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item1 = item1;
    this.title = title;
  }

  @NonNull
  public static GroupScreenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupScreenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GroupScreenItemBinding>inflateInternal(inflater, R.layout.group_screen_item, root, attachToRoot, component);
  }

  @NonNull
  public static GroupScreenItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is not attached and gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupScreenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GroupScreenItemBinding>inflateInternal(inflater, R.layout.group_screen_item, null, false, component);
  }

  /**
   * Wraps an already inflated group_screen_item view rather than creating one.
   */
  public static GroupScreenItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupScreenItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view should come from group_screen_item.
    return (GroupScreenItemBinding)bind(component, view, R.layout.group_screen_item);
  }
}

/*
 * Gives typed access to the two views of the oasis_detail_choose_item layout, a ConstraintLayout
 * and a TextView, and offers static factories that either inflate that layout or attach to a view
 * already inflated from it. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id. When the caller
 * gives no binding component, DataBindingUtil's default component is used. A concrete subclass
 * resolves the two views and fills the fields through the protected constructor.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.oasis.R;

public abstract class OasisDetailChooseItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView itemText;

  /**
   * Only subclasses call this. It forwards the component, root and observed-field count to
   * ViewDataBinding and stores the two views exactly as given.
   */
  protected OasisDetailChooseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemLayout, TextView itemText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
    this.itemText = itemText;
  }

  @NonNull
  public static OasisDetailChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisDetailChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OasisDetailChooseItemBinding>inflateInternal(inflater, R.layout.oasis_detail_choose_item, root, attachToRoot, component);
  }

  @NonNull
  public static OasisDetailChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisDetailChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view, so no parent layout params
    // are applied yet.
    return ViewDataBinding.<OasisDetailChooseItemBinding>inflateInternal(inflater, R.layout.oasis_detail_choose_item, null, false, component);
  }

  public static OasisDetailChooseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisDetailChooseItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when view is the root of the oasis_detail_choose_item layout.
    return (OasisDetailChooseItemBinding)ViewDataBinding.bind(component, view, R.layout.oasis_detail_choose_item);
  }
}

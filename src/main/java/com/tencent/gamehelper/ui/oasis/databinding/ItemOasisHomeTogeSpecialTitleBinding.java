package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.oasis.R;

/**
 * Binding for item_oasis_home_toge_special_title; no view of that layout is used through the binding.
 */
public abstract class ItemOasisHomeTogeSpecialTitleBinding extends ViewDataBinding {
  protected ItemOasisHomeTogeSpecialTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemOasisHomeTogeSpecialTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOasisHomeTogeSpecialTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ItemOasisHomeTogeSpecialTitleBinding)inflateInternal(inflater, R.layout.item_oasis_home_toge_special_title, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOasisHomeTogeSpecialTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOasisHomeTogeSpecialTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ItemOasisHomeTogeSpecialTitleBinding)inflateInternal(inflater, R.layout.item_oasis_home_toge_special_title, null, false, component);
  }

  public static ItemOasisHomeTogeSpecialTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemOasisHomeTogeSpecialTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemOasisHomeTogeSpecialTitleBinding)bind(component, view, R.layout.item_oasis_home_toge_special_title);
  }
}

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
 * Binding for item_ugc_tab; no view of that layout is used through the binding.
 */
public abstract class ItemUgcTabBinding extends ViewDataBinding {
  protected ItemUgcTabBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemUgcTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUgcTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ItemUgcTabBinding)inflateInternal(inflater, R.layout.item_ugc_tab, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUgcTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUgcTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ItemUgcTabBinding)inflateInternal(inflater, R.layout.item_ugc_tab, null, false, component);
  }

  public static ItemUgcTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemUgcTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUgcTabBinding)bind(component, view, R.layout.item_ugc_tab);
  }
}

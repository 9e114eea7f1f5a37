package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;


import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.teenager_password_view. It has no views or variables that the code reads.
 */
public abstract class TeenagerPasswordViewBinding extends androidx.databinding.ViewDataBinding {
  protected TeenagerPasswordViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static TeenagerPasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TeenagerPasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TeenagerPasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<TeenagerPasswordViewBinding>inflateInternal(inflater,
        R.layout.teenager_password_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static TeenagerPasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<TeenagerPasswordViewBinding>inflateInternal(inflater,
        R.layout.teenager_password_view, null, false, component);
  }

  public static TeenagerPasswordViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeenagerPasswordViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of teenager_password_view for the cast to hold.
    return (TeenagerPasswordViewBinding)bind(component, view, R.layout.teenager_password_view);
  }
}

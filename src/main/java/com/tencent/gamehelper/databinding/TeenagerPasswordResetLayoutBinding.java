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
 * Base binding for R.layout.teenager_password_reset_layout. It has no views or variables that the code reads.
 */
public abstract class TeenagerPasswordResetLayoutBinding extends androidx.databinding.ViewDataBinding {
  protected TeenagerPasswordResetLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static TeenagerPasswordResetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TeenagerPasswordResetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TeenagerPasswordResetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<TeenagerPasswordResetLayoutBinding>inflateInternal(inflater,
        R.layout.teenager_password_reset_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static TeenagerPasswordResetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<TeenagerPasswordResetLayoutBinding>inflateInternal(inflater,
        R.layout.teenager_password_reset_layout, null, false, component);
  }

  public static TeenagerPasswordResetLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeenagerPasswordResetLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of teenager_password_reset_layout for the cast to hold.
    return (TeenagerPasswordResetLayoutBinding)bind(component, view, R.layout.teenager_password_reset_layout);
  }
}

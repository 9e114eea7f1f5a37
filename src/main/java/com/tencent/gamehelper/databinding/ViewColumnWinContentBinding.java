package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.view_column_win_content. It exposes the winners list.
 */
public abstract class ViewColumnWinContentBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final RecyclerView expectRecycle;

  protected ViewColumnWinContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView expectRecycle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expectRecycle = expectRecycle;
  }

  @NonNull
  public static ViewColumnWinContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewColumnWinContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewColumnWinContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnWinContentBinding>inflateInternal(inflater,
        R.layout.view_column_win_content, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewColumnWinContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnWinContentBinding>inflateInternal(inflater,
        R.layout.view_column_win_content, null, false, component);
  }

  public static ViewColumnWinContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewColumnWinContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of view_column_win_content for the cast to hold.
    return (ViewColumnWinContentBinding)bind(component, view, R.layout.view_column_win_content);
  }
}

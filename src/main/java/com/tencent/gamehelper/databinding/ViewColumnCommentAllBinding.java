package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.tencent.gamehelper.ui.column.common.AllComentData;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.view_column_comment_all. It exposes the "all comments" button and holds one AllComentData variable.
 */
public abstract class ViewColumnCommentAllBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View button;

  @Bindable
  protected AllComentData mData;

  protected ViewColumnCommentAllBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  /**
   * Implementations store the value in mData and schedule a rebind. Null is allowed.
   */
  public abstract void setData(@Nullable AllComentData data);

  @Nullable
  public AllComentData getData() {
    return mData;
  }

  @NonNull
  public static ViewColumnCommentAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewColumnCommentAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewColumnCommentAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnCommentAllBinding>inflateInternal(inflater,
        R.layout.view_column_comment_all, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewColumnCommentAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnCommentAllBinding>inflateInternal(inflater,
        R.layout.view_column_comment_all, null, false, component);
  }

  public static ViewColumnCommentAllBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewColumnCommentAllBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of view_column_comment_all for the cast to hold.
    return (ViewColumnCommentAllBinding)bind(component, view, R.layout.view_column_comment_all);
  }
}

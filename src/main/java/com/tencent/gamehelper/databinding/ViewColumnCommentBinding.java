package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.tencent.gamehelper.ui.moment2.comment.CommentItemView;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.view_column_comment. It exposes one comment row view.
 */
public abstract class ViewColumnCommentBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final CommentItemView commentItemView;

  protected ViewColumnCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommentItemView commentItemView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentItemView = commentItemView;
  }

  @NonNull
  public static ViewColumnCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewColumnCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewColumnCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnCommentBinding>inflateInternal(inflater,
        R.layout.view_column_comment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewColumnCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnCommentBinding>inflateInternal(inflater,
        R.layout.view_column_comment, null, false, component);
  }

  public static ViewColumnCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewColumnCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of view_column_comment for the cast to hold.
    return (ViewColumnCommentBinding)bind(component, view, R.layout.view_column_comment);
  }
}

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
 * Base binding for R.layout.activity_oasis_details_comment_dialog. It exposes the dialog list.
 */
public abstract class ActivityOasisDetailsCommentDialogBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected ActivityOasisDetailsCommentDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityOasisDetailsCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOasisDetailsCommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOasisDetailsCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisDetailsCommentDialogBinding>inflateInternal(inflater,
        R.layout.activity_oasis_details_comment_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityOasisDetailsCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisDetailsCommentDialogBinding>inflateInternal(inflater,
        R.layout.activity_oasis_details_comment_dialog, null, false, component);
  }

  public static ActivityOasisDetailsCommentDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOasisDetailsCommentDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of activity_oasis_details_comment_dialog for the cast to hold.
    return (ActivityOasisDetailsCommentDialogBinding)bind(component, view, R.layout.activity_oasis_details_comment_dialog);
  }
}

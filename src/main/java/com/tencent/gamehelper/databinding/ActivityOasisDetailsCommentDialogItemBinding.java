package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import android.widget.TextView;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.activity_oasis_details_comment_dialog_item. It exposes the time and text of one dialog row.
 */
public abstract class ActivityOasisDetailsCommentDialogItemBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final TextView dialogTime;

  @NonNull
  public final TextView dialogDoc;

  protected ActivityOasisDetailsCommentDialogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dialogTime,
      TextView dialogDoc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogTime = dialogTime;
    this.dialogDoc = dialogDoc;
  }

  @NonNull
  public static ActivityOasisDetailsCommentDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOasisDetailsCommentDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOasisDetailsCommentDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisDetailsCommentDialogItemBinding>inflateInternal(inflater,
        R.layout.activity_oasis_details_comment_dialog_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityOasisDetailsCommentDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisDetailsCommentDialogItemBinding>inflateInternal(inflater,
        R.layout.activity_oasis_details_comment_dialog_item, null, false, component);
  }

  public static ActivityOasisDetailsCommentDialogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOasisDetailsCommentDialogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of activity_oasis_details_comment_dialog_item for the cast to hold.
    return (ActivityOasisDetailsCommentDialogItemBinding)bind(component, view, R.layout.activity_oasis_details_comment_dialog_item);
  }
}

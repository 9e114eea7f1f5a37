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
 * Base binding for R.layout.activity_oasis_details_notice_dialog. It exposes the notice time and text.
 */
public abstract class ActivityOasisDetailsNoticeDialogBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final TextView dialogNoticeTime;

  @NonNull
  public final TextView dialogNoticeText;

  protected ActivityOasisDetailsNoticeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dialogNoticeTime,
      TextView dialogNoticeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogNoticeTime = dialogNoticeTime;
    this.dialogNoticeText = dialogNoticeText;
  }

  @NonNull
  public static ActivityOasisDetailsNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOasisDetailsNoticeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOasisDetailsNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisDetailsNoticeDialogBinding>inflateInternal(inflater,
        R.layout.activity_oasis_details_notice_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityOasisDetailsNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisDetailsNoticeDialogBinding>inflateInternal(inflater,
        R.layout.activity_oasis_details_notice_dialog, null, false, component);
  }

  public static ActivityOasisDetailsNoticeDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOasisDetailsNoticeDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of activity_oasis_details_notice_dialog for the cast to hold.
    return (ActivityOasisDetailsNoticeDialogBinding)bind(component, view, R.layout.activity_oasis_details_notice_dialog);
  }
}

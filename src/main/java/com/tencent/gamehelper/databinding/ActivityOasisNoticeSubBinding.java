package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.activity_oasis_notice_sub. It exposes the action bar, the notice editor and its length counter.
 */
public abstract class ActivityOasisNoticeSubBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View actionbarLeft;

  @NonNull
  public final View actionbarRight;

  @NonNull
  public final TextView actionbarRightText;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView submitMomentInputAmount;

  protected ActivityOasisNoticeSubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View actionbarLeft,
      View actionbarRight,
      TextView actionbarRightText,
      EditText edit,
      TextView submitMomentInputAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionbarLeft = actionbarLeft;
    this.actionbarRight = actionbarRight;
    this.actionbarRightText = actionbarRightText;
    this.edit = edit;
    this.submitMomentInputAmount = submitMomentInputAmount;
  }

  @NonNull
  public static ActivityOasisNoticeSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOasisNoticeSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOasisNoticeSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisNoticeSubBinding>inflateInternal(inflater,
        R.layout.activity_oasis_notice_sub, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityOasisNoticeSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisNoticeSubBinding>inflateInternal(inflater,
        R.layout.activity_oasis_notice_sub, null, false, component);
  }

  public static ActivityOasisNoticeSubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOasisNoticeSubBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of activity_oasis_notice_sub for the cast to hold.
    return (ActivityOasisNoticeSubBinding)bind(component, view, R.layout.activity_oasis_notice_sub);
  }
}

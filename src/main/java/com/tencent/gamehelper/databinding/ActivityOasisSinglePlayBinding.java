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
 * Base binding for R.layout.activity_oasis_single_play. It exposes the action bar and title.
 */
public abstract class ActivityOasisSinglePlayBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View actionbarLeft;

  @NonNull
  public final TextView titleName;

  protected ActivityOasisSinglePlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View actionbarLeft,
      TextView titleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionbarLeft = actionbarLeft;
    this.titleName = titleName;
  }

  @NonNull
  public static ActivityOasisSinglePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOasisSinglePlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOasisSinglePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisSinglePlayBinding>inflateInternal(inflater,
        R.layout.activity_oasis_single_play, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityOasisSinglePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisSinglePlayBinding>inflateInternal(inflater,
        R.layout.activity_oasis_single_play, null, false, component);
  }

  public static ActivityOasisSinglePlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOasisSinglePlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of activity_oasis_single_play for the cast to hold.
    return (ActivityOasisSinglePlayBinding)bind(component, view, R.layout.activity_oasis_single_play);
  }
}

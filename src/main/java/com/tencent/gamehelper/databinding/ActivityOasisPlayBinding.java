package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import androidx.viewpager.widget.ViewPager;
import com.tencent.common.ui.SegmentedControlView;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.activity_oasis_play. It exposes the action bar, tab indicator and pager.
 */
public abstract class ActivityOasisPlayBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View actionbarLeft;

  @NonNull
  public final SegmentedControlView indicator;

  @NonNull
  public final ViewPager viewpager;

  protected ActivityOasisPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View actionbarLeft,
      SegmentedControlView indicator,
      ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionbarLeft = actionbarLeft;
    this.indicator = indicator;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivityOasisPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOasisPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOasisPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisPlayBinding>inflateInternal(inflater,
        R.layout.activity_oasis_play, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityOasisPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityOasisPlayBinding>inflateInternal(inflater,
        R.layout.activity_oasis_play, null, false, component);
  }

  public static ActivityOasisPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOasisPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of activity_oasis_play for the cast to hold.
    return (ActivityOasisPlayBinding)bind(component, view, R.layout.activity_oasis_play);
  }
}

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
 * Base binding for R.layout.activity_calendar. It exposes the tag list, the card list and the empty layout.
 */
public abstract class ActivityCalendarBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final RecyclerView cardRecyclerView;

  @NonNull
  public final View emptyLayout;

  @NonNull
  public final RecyclerView tagRecyclerView;

  protected ActivityCalendarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView cardRecyclerView,
      View emptyLayout,
      RecyclerView tagRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardRecyclerView = cardRecyclerView;
    this.emptyLayout = emptyLayout;
    this.tagRecyclerView = tagRecyclerView;
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityCalendarBinding>inflateInternal(inflater,
        R.layout.activity_calendar, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityCalendarBinding>inflateInternal(inflater,
        R.layout.activity_calendar, null, false, component);
  }

  public static ActivityCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCalendarBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of activity_calendar for the cast to hold.
    return (ActivityCalendarBinding)bind(component, view, R.layout.activity_calendar);
  }
}

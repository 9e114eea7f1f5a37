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
 * Base binding for R.layout.activity_calendar_book. It exposes the card list and the empty layout.
 */
public abstract class ActivityCalendarBookBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final RecyclerView cardRecyclerView;

  @NonNull
  public final View emptyLayout;

  protected ActivityCalendarBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView cardRecyclerView,
      View emptyLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardRecyclerView = cardRecyclerView;
    this.emptyLayout = emptyLayout;
  }

  @NonNull
  public static ActivityCalendarBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCalendarBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCalendarBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityCalendarBookBinding>inflateInternal(inflater,
        R.layout.activity_calendar_book, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCalendarBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityCalendarBookBinding>inflateInternal(inflater,
        R.layout.activity_calendar_book, null, false, component);
  }

  public static ActivityCalendarBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCalendarBookBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of activity_calendar_book for the cast to hold.
    return (ActivityCalendarBookBinding)bind(component, view, R.layout.activity_calendar_book);
  }
}

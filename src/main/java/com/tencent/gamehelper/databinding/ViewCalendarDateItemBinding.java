package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.tencent.gamehelper.ui.calendar.view.date.CalendarItemData;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.view_calendar_date_item. It holds one CalendarItemData variable for a week-day header cell.
 */
public abstract class ViewCalendarDateItemBinding extends androidx.databinding.ViewDataBinding {
  @Bindable
  protected CalendarItemData mCalendarItemData;

  protected ViewCalendarDateItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the value in mCalendarItemData and schedule a rebind. Null is allowed.
   */
  public abstract void setCalendarItemData(@Nullable CalendarItemData calendarItemData);

  @Nullable
  public CalendarItemData getCalendarItemData() {
    return mCalendarItemData;
  }

  @NonNull
  public static ViewCalendarDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCalendarDateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCalendarDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarDateItemBinding>inflateInternal(inflater,
        R.layout.view_calendar_date_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewCalendarDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarDateItemBinding>inflateInternal(inflater,
        R.layout.view_calendar_date_item, null, false, component);
  }

  public static ViewCalendarDateItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCalendarDateItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of view_calendar_date_item for the cast to hold.
    return (ViewCalendarDateItemBinding)bind(component, view, R.layout.view_calendar_date_item);
  }
}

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
 * Base binding for R.layout.view_calendar_item. It exposes the clickable day cell and holds one CalendarItemData variable.
 */
public abstract class ViewCalendarItemBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View layout_2;

  @Bindable
  protected CalendarItemData mCalendarItemData;

  protected ViewCalendarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View layout_2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout_2 = layout_2;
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
  public static ViewCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarItemBinding>inflateInternal(inflater,
        R.layout.view_calendar_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarItemBinding>inflateInternal(inflater,
        R.layout.view_calendar_item, null, false, component);
  }

  public static ViewCalendarItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCalendarItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of view_calendar_item for the cast to hold.
    return (ViewCalendarItemBinding)bind(component, view, R.layout.view_calendar_item);
  }
}

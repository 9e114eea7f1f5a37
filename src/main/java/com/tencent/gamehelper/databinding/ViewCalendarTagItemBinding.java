package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.tencent.gamehelper.ui.calendar.view.tag.CalendarTagData;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.view_calendar_tag_item. It exposes the clickable tag and holds one CalendarTagData variable.
 */
public abstract class ViewCalendarTagItemBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View layout_2;

  @Bindable
  protected CalendarTagData mCalendarTagData;

  protected ViewCalendarTagItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View layout_2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout_2 = layout_2;
  }

  /**
   * Implementations store the value in mCalendarTagData and schedule a rebind. Null is allowed.
   */
  public abstract void setCalendarTagData(@Nullable CalendarTagData calendarTagData);

  @Nullable
  public CalendarTagData getCalendarTagData() {
    return mCalendarTagData;
  }

  @NonNull
  public static ViewCalendarTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCalendarTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCalendarTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarTagItemBinding>inflateInternal(inflater,
        R.layout.view_calendar_tag_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewCalendarTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarTagItemBinding>inflateInternal(inflater,
        R.layout.view_calendar_tag_item, null, false, component);
  }

  public static ViewCalendarTagItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCalendarTagItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of view_calendar_tag_item for the cast to hold.
    return (ViewCalendarTagItemBinding)bind(component, view, R.layout.view_calendar_tag_item);
  }
}

package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import androidx.recyclerview.widget.RecyclerView;
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardCardData;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.view_calendar_card_item_2. It exposes the card list of one day and holds one CalendarCardCardData variable.
 */
public abstract class ViewCalendarCardItem2Binding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected CalendarCardCardData mCalendarCardCardData;

  protected ViewCalendarCardItem2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Implementations store the value in mCalendarCardCardData and schedule a rebind. Null is allowed.
   */
  public abstract void setCalendarCardCardData(@Nullable CalendarCardCardData calendarCardCardData);

  @Nullable
  public CalendarCardCardData getCalendarCardCardData() {
    return mCalendarCardCardData;
  }

  @NonNull
  public static ViewCalendarCardItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCalendarCardItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCalendarCardItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarCardItem2Binding>inflateInternal(inflater,
        R.layout.view_calendar_card_item_2, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewCalendarCardItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarCardItem2Binding>inflateInternal(inflater,
        R.layout.view_calendar_card_item_2, null, false, component);
  }

  public static ViewCalendarCardItem2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCalendarCardItem2Binding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of view_calendar_card_item_2 for the cast to hold.
    return (ViewCalendarCardItem2Binding)bind(component, view, R.layout.view_calendar_card_item_2);
  }
}

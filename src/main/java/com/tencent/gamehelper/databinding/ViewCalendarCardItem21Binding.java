package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardCardDataItemOpen;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.view_calendar_card_item_2_1. It exposes the "open" row and holds its data.
 */
public abstract class ViewCalendarCardItem21Binding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View openlayout;

  @Bindable
  protected CalendarCardCardDataItemOpen mData;

  protected ViewCalendarCardItem21Binding(Object _bindingComponent, View _root, int _localFieldCount,
      View openlayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.openlayout = openlayout;
  }

  /**
   * Implementations store the value in mData and schedule a rebind. Null is allowed.
   */
  public abstract void setData(@Nullable CalendarCardCardDataItemOpen data);

  @Nullable
  public CalendarCardCardDataItemOpen getData() {
    return mData;
  }

  @NonNull
  public static ViewCalendarCardItem21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCalendarCardItem21Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCalendarCardItem21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarCardItem21Binding>inflateInternal(inflater,
        R.layout.view_calendar_card_item_2_1, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewCalendarCardItem21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarCardItem21Binding>inflateInternal(inflater,
        R.layout.view_calendar_card_item_2_1, null, false, component);
  }

  public static ViewCalendarCardItem21Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCalendarCardItem21Binding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of view_calendar_card_item_2_1 for the cast to hold.
    return (ViewCalendarCardItem21Binding)bind(component, view, R.layout.view_calendar_card_item_2_1);
  }
}

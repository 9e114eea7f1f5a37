package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardCardDataItemClose;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.view_calendar_card_item_2_2. It exposes the "close" row and holds its data.
 */
public abstract class ViewCalendarCardItem22Binding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View closelayout;

  @Bindable
  protected CalendarCardCardDataItemClose mData;

  protected ViewCalendarCardItem22Binding(Object _bindingComponent, View _root, int _localFieldCount,
      View closelayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closelayout = closelayout;
  }

  /**
   * Implementations store the value in mData and schedule a rebind. Null is allowed.
   */
  public abstract void setData(@Nullable CalendarCardCardDataItemClose data);

  @Nullable
  public CalendarCardCardDataItemClose getData() {
    return mData;
  }

  @NonNull
  public static ViewCalendarCardItem22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCalendarCardItem22Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCalendarCardItem22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarCardItem22Binding>inflateInternal(inflater,
        R.layout.view_calendar_card_item_2_2, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewCalendarCardItem22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarCardItem22Binding>inflateInternal(inflater,
        R.layout.view_calendar_card_item_2_2, null, false, component);
  }

  public static ViewCalendarCardItem22Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCalendarCardItem22Binding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of view_calendar_card_item_2_2 for the cast to hold.
    return (ViewCalendarCardItem22Binding)bind(component, view, R.layout.view_calendar_card_item_2_2);
  }
}

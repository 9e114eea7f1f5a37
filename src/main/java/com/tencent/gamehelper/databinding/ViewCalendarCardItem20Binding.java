package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardCardDataItemCardInfo;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.view_calendar_card_item_2_0. It exposes the card and its subscribe button and holds one card-info variable.
 */
public abstract class ViewCalendarCardItem20Binding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View layout_2;

  @NonNull
  public final View subscribe;

  @Bindable
  protected CalendarCardCardDataItemCardInfo mData;

  protected ViewCalendarCardItem20Binding(Object _bindingComponent, View _root, int _localFieldCount,
      View layout_2,
      View subscribe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout_2 = layout_2;
    this.subscribe = subscribe;
  }

  /**
   * Implementations store the value in mData and schedule a rebind. Null is allowed.
   */
  public abstract void setData(@Nullable CalendarCardCardDataItemCardInfo data);

  @Nullable
  public CalendarCardCardDataItemCardInfo getData() {
    return mData;
  }

  @NonNull
  public static ViewCalendarCardItem20Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCalendarCardItem20Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCalendarCardItem20Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarCardItem20Binding>inflateInternal(inflater,
        R.layout.view_calendar_card_item_2_0, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewCalendarCardItem20Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewCalendarCardItem20Binding>inflateInternal(inflater,
        R.layout.view_calendar_card_item_2_0, null, false, component);
  }

  public static ViewCalendarCardItem20Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCalendarCardItem20Binding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of view_calendar_card_item_2_0 for the cast to hold.
    return (ViewCalendarCardItem20Binding)bind(component, view, R.layout.view_calendar_card_item_2_0);
  }
}

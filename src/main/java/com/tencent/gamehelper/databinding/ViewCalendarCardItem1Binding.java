/*
 * Provides a typed handle for the view_calendar_card_item_1 layout. It holds one inner
 * ConstraintLayout, three TextViews and one bindable CalendarCardEmptyData. The static inflate and
 * bind overloads all pass the item_1 layout id to ViewDataBinding, which produces the concrete
 * subclass. Callers then supply data through setCalendarCardEmptyData, whose body lives in that
 * subclass.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardEmptyData;

public abstract class ViewCalendarCardItem1Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout11;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView35;

  /**
   * Latest object given to setCalendarCardEmptyData; it may be null, and getCalendarCardEmptyData
   * returns it unchanged.
   */
  @Bindable
  protected CalendarCardEmptyData mCalendarCardEmptyData;

  /**
   * Receives views already located by the subclass; the field count goes to ViewDataBinding for
   * tracking observable fields.
   */
  protected ViewCalendarCardItem1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayout11, TextView textView24,
      TextView textView34, TextView textView35) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout11 = constraintLayout11;
    this.textView24 = textView24;
    this.textView34 = textView34;
    this.textView35 = textView35;
  }

  /**
   * Implementations must store the value in mCalendarCardEmptyData so that the getter reflects it.
   */
  public abstract void setCalendarCardEmptyData(@Nullable CalendarCardEmptyData calendarCardEmptyData);

  @Nullable
  public CalendarCardEmptyData getCalendarCardEmptyData() {
    return mCalendarCardEmptyData;
  }

  @NonNull
  public static ViewCalendarCardItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil; the four-argument overload does the
    // actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCalendarCardItem1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ViewCalendarCardItem1Binding bind(@NonNull View view) {
    // Binds a view that already shows this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCalendarCardItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The single place where the item_1 layout id is inflated with a parent; attachToRoot controls
    // whether the root joins it.
    return ViewDataBinding.<ViewCalendarCardItem1Binding>inflateInternal(inflater, R.layout.view_calendar_card_item_1, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewCalendarCardItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the same layout with no parent and without attaching.
    return ViewDataBinding.<ViewCalendarCardItem1Binding>inflateInternal(inflater, R.layout.view_calendar_card_item_1, null, false, component);
  }

  @Deprecated
  public static ViewCalendarCardItem1Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the generic binding returned by the base bind to this type.
    return (ViewCalendarCardItem1Binding)bind(component, view, R.layout.view_calendar_card_item_1);
  }
}

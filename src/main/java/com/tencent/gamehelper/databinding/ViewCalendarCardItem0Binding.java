/*
 * Provides a typed handle for the view_calendar_card_item_0 layout, holding two TextViews and one
 * bindable CalendarCardDateData. Callers inflate or bind through the static methods, which resolve
 * the layout id and delegate to ViewDataBinding. They then push data with setCalendarCardDateData.
 * The subclass copies the day, note and color from that object into the two text views.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardDateData;

public abstract class ViewCalendarCardItem0Binding extends ViewDataBinding {
  /**
   * Receives the day text and the background color on each rebind.
   */
  @NonNull
  public final TextView textView24;

  /**
   * Receives the note text and the same background color as textView24.
   */
  @NonNull
  public final TextView textView25;

  /**
   * Current card data, possibly null; getCalendarCardDateData returns it unchanged.
   */
  @Bindable
  protected CalendarCardDateData mCalendarCardDateData;

  protected ViewCalendarCardItem0Binding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView24, TextView textView25) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView24 = textView24;
    this.textView25 = textView25;
  }

  /**
   * Null is allowed; on the next rebind both views then get null text and color 0.
   */
  public abstract void setCalendarCardDateData(@Nullable CalendarCardDateData calendarCardDateData);

  @Nullable
  public CalendarCardDateData getCalendarCardDateData() {
    return mCalendarCardDateData;
  }

  @NonNull
  public static ViewCalendarCardItem0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the root joins the given
    // parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCalendarCardItem0Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching the result.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ViewCalendarCardItem0Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCalendarCardItem0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflation with a parent funnels through here, so this layout id selects the inflated
    // tree.
    return ViewDataBinding.<ViewCalendarCardItem0Binding>inflateInternal(inflater, R.layout.view_calendar_card_item_0, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewCalendarCardItem0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewCalendarCardItem0Binding>inflateInternal(inflater, R.layout.view_calendar_card_item_0, null, false, component);
  }

  @Deprecated
  public static ViewCalendarCardItem0Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the generic binding from the base bind to this type.
    return (ViewCalendarCardItem0Binding)bind(component, view, R.layout.view_calendar_card_item_0);
  }
}

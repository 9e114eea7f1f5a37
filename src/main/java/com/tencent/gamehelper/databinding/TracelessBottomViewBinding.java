/*
 * Provides a typed handle for the traceless_bottom_view layout. It holds final references to its
 * image, text and constraint views and to one bindable TracelessBottomBean. The static inflate and
 * bind overloads pass the layout id to ViewDataBinding, which builds the concrete subclass.
 * Callers then hand data to setData, whose body lives in that subclass and drives the visibility
 * of the two state containers.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.personhomepage.guest.TracelessBottomBean;

public abstract class TracelessBottomViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView add;

  @NonNull
  public final ConstraintLayout bottomRoot;

  @NonNull
  public final TextView btnOpen;

  @NonNull
  public final ConstraintLayout layoutClosed;

  @NonNull
  public final ConstraintLayout layoutTiming;

  @NonNull
  public final TextView timing;

  @NonNull
  public final TextView title;

  /**
   * Last bean passed to setData, read by the subclass on each rebind and returned unchanged by
   * getData, so it is null until setData is first called.
   */
  @Bindable
  protected TracelessBottomBean mData;

  /**
   * The views arrive already located by the subclass; _localFieldCount goes straight to
   * ViewDataBinding and is 0 in the shown subclass, which tracks no observable fields.
   */
  protected TracelessBottomViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView add, ConstraintLayout bottomRoot, TextView btnOpen,
      ConstraintLayout layoutClosed, ConstraintLayout layoutTiming, TextView timing,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.bottomRoot = bottomRoot;
    this.btnOpen = btnOpen;
    this.layoutClosed = layoutClosed;
    this.layoutTiming = layoutTiming;
    this.timing = timing;
    this.title = title;
  }

  /**
   * Implementations store the bean, mark it dirty and schedule a rebind; null is accepted and the
   * shown subclass then treats the state as 0.
   */
  public abstract void setData(@Nullable TracelessBottomBean data);

  @Nullable
  public TracelessBottomBean getData() {
    return mData;
  }

  @NonNull
  public static TracelessBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil; with attachToRoot true the
    // inflated root is added to the given parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TracelessBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached to any view group.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static TracelessBottomViewBinding bind(@NonNull View view) {
    // Binds a view that already shows this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TracelessBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload with a parent ends here, so this layout id decides what gets
    // inflated.
    return ViewDataBinding.<TracelessBottomViewBinding>inflateInternal(inflater, R.layout.traceless_bottom_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static TracelessBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TracelessBottomViewBinding>inflateInternal(inflater, R.layout.traceless_bottom_view, null, false, component);
  }

  @Deprecated
  public static TracelessBottomViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the generic ViewDataBinding returned by the base bind to this type.
    return (TracelessBottomViewBinding)bind(component, view, R.layout.traceless_bottom_view);
  }
}

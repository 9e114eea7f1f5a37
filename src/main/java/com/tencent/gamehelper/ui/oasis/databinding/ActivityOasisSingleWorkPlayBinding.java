/*
 * Typed access to the action bar, its left image, the title text and the RecyclerView of the
 * activity_oasis_single_work_play layout. The static bind and inflate methods are the only way in.
 * Overloads without a component use DataBindingUtil's default one, then forward to the overloads
 * that take a component. Those pass R.layout.activity_oasis_single_work_play to ViewDataBinding,
 * which picks the concrete subclass that looks up the views and feeds them to the protected
 * constructor.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.ui.oasis.R;

public abstract class ActivityOasisSingleWorkPlayBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout actionbar;

  @NonNull
  public final ImageView actionbarLeft;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleName;

  /**
   * Stores the four views unchanged; the int is handed to ViewDataBinding as the number of
   * observable fields this binding watches.
   */
  protected ActivityOasisSingleWorkPlayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout actionbar, ImageView actionbarLeft,
      RecyclerView recyclerView, TextView titleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionbar = actionbar;
    this.actionbarLeft = actionbarLeft;
    this.recyclerView = recyclerView;
    this.titleName = titleName;
  }

  public static ActivityOasisSingleWorkPlayBinding bind(@NonNull View view) {
    // Shorthand for bind(view, component) with the default component, which may be null if none
    // was ever set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOasisSingleWorkPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOasisSingleWorkPlayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id passed here decides which binding class the library creates, which is why the
    // cast to this type is valid.
    return (ActivityOasisSingleWorkPlayBinding)bind(component, view, R.layout.activity_oasis_single_work_play);
  }

  @Deprecated
  @NonNull
  public static ActivityOasisSingleWorkPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root, yet the returned binding wraps the
    // layout's own top view.
    return (ActivityOasisSingleWorkPlayBinding)inflateInternal(inflater, R.layout.activity_oasis_single_work_play, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOasisSingleWorkPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOasisSingleWorkPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the root element's layout parameters are
    // ignored until a caller adds the view somewhere.
    return (ActivityOasisSingleWorkPlayBinding)inflateInternal(inflater, R.layout.activity_oasis_single_work_play, null, false, component);
  }
}

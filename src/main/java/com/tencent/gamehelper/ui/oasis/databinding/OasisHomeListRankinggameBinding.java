/*
 * Gives typed access to the two RecyclerView children of the oasis_home_list_rankinggame layout,
 * along with the static entry points that create a binding for it. Callers either inflate the
 * layout, optionally into a parent, or wrap a view that is already inflated by calling bind. The
 * forms without a component pass DataBindingUtil's default component to the overloads that take
 * one, and those overloads hand the layout id to ViewDataBinding's inflateInternal or bind. The
 * concrete subclass fills both fields once, in its constructor.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.ui.oasis.R;

public abstract class OasisHomeListRankinggameBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView tagRecycle;

  /**
   * Subclasses pass in the views they found in the inflated tree. The local field count goes
   * unchanged to ViewDataBinding as the number of observable fields this binding tracks.
   */
  protected OasisHomeListRankinggameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, RecyclerView tagRecycle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tagRecycle = tagRecycle;
  }

  public static OasisHomeListRankinggameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRankinggameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListRankinggameBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The downcast assumes that the binding produced for this layout id is of this type.
    return (OasisHomeListRankinggameBinding)bind(component, view, R.layout.oasis_home_list_rankinggame);
  }

  @Deprecated
  @NonNull
  public static OasisHomeListRankinggameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (OasisHomeListRankinggameBinding)inflateInternal(inflater, R.layout.oasis_home_list_rankinggame, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListRankinggameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListRankinggameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot set to false, the inflated root comes back unattached.
    // LayoutInflater then drops any layout parameters declared on that root, because there is no
    // parent to build them from.
    return (OasisHomeListRankinggameBinding)inflateInternal(inflater, R.layout.oasis_home_list_rankinggame, null, false, component);
  }
}

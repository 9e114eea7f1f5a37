/*
 * Declares the two views of the hot-game layout, a tag TextView and a RecyclerView, and the static
 * ways to create this binding. The inflate overloads without a component pass DataBindingUtil's
 * default one, and all of them end in inflateInternal with layout oasis_home_list_hotgame. bind
 * attaches to a view already inflated from that layout.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.ui.oasis.R;

public abstract class OasisHomeListHotgameBinding extends ViewDataBinding {
  @NonNull
  public final TextView hotGameTag;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The concrete subclass supplies both views after mapBindings finds them; the fields are final
   * and never reassigned.
   */
  protected OasisHomeListHotgameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView hotGameTag, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hotGameTag = hotGameTag;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static OasisHomeListHotgameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OasisHomeListHotgameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OasisHomeListHotgameBinding>inflateInternal(inflater, R.layout.oasis_home_list_hotgame, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListHotgameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OasisHomeListHotgameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned view is detached and gets no layout
    // params from a parent.
    return ViewDataBinding.<OasisHomeListHotgameBinding>inflateInternal(inflater, R.layout.oasis_home_list_hotgame, null, false, component);
  }

  public static OasisHomeListHotgameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListHotgameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from oasis_home_list_hotgame.
    return (OasisHomeListHotgameBinding)bind(component, view, R.layout.oasis_home_list_hotgame);
  }
}

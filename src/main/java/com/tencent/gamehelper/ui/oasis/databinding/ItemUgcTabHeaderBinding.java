/*
 * Binds the item_ugc_tab_header layout and exposes an ImageView and two TextViews as public final
 * fields. The static overloads form two chains. bind(view) and the inflate forms without a
 * component fill in DataBindingUtil.getDefaultComponent() and forward to the forms that take one.
 * Those forms call ViewDataBinding.bind or inflateInternal with the layout id and cast the result.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.oasis.R;

public abstract class ItemUgcTabHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView moreButton;

  @NonNull
  public final TextView tabTitle;

  /**
   * Parameter order is imageView4, moreButton, tabTitle. Two of these are TextView, so swapped
   * arguments would still compile but would fill the wrong fields.
   */
  protected ItemUgcTabHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView4, TextView moreButton, TextView tabTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView4 = imageView4;
    this.moreButton = moreButton;
    this.tabTitle = tabTitle;
  }

  public static ItemUgcTabHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUgcTabHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root may be null. attachToRoot decides whether the new view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUgcTabHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUgcTabHeaderBinding)bind(component, view, R.layout.item_ugc_tab_header);
  }

  @Deprecated
  @NonNull
  public static ItemUgcTabHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemUgcTabHeaderBinding)inflateInternal(inflater, R.layout.item_ugc_tab_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUgcTabHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUgcTabHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with a null parent and attachToRoot false.
    return (ItemUgcTabHeaderBinding)inflateInternal(inflater, R.layout.item_ugc_tab_header, null, false, component);
  }
}

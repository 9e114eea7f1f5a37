/*
 * Binds the item_ugcm_tab_header layout and exposes imageView4, moreButton and tabTitle as public
 * final fields. The static overloads form two chains. bind(view) and the inflate forms without a
 * component pass DataBindingUtil.getDefaultComponent() to the forms that take one. Those forms
 * call ViewDataBinding.bind or inflateInternal with the layout id and cast the result. The three
 * views are assigned once, through the protected constructor, by the subclass.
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

public abstract class ItemUgcmTabHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView moreButton;

  @NonNull
  public final TextView tabTitle;

  /**
   * Order is imageView4, moreButton, tabTitle. Swapping the two TextView arguments compiles but
   * would fill the wrong fields.
   */
  protected ItemUgcmTabHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView4, TextView moreButton, TextView tabTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView4 = imageView4;
    this.moreButton = moreButton;
    this.tabTitle = tabTitle;
  }

  public static ItemUgcmTabHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUgcmTabHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root may be null. attachToRoot decides whether the new view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUgcmTabHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUgcmTabHeaderBinding)bind(component, view, R.layout.item_ugcm_tab_header);
  }

  @Deprecated
  @NonNull
  public static ItemUgcmTabHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemUgcmTabHeaderBinding)inflateInternal(inflater, R.layout.item_ugcm_tab_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUgcmTabHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUgcmTabHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the three-argument form with a null parent and attachToRoot false.
    return (ItemUgcmTabHeaderBinding)inflateInternal(inflater, R.layout.item_ugcm_tab_header, null, false, component);
  }
}

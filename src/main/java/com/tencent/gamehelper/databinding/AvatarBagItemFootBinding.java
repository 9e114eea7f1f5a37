/*
 * Declares the binding for the avatar_bag_item_foot layout, holding its root ConstraintLayout and
 * a bindable AvatarShopItemBean, with static inflate and bind entry points. Each inflate overload
 * ends in inflateInternal with that layout id. Both bind overloads end in the library bind call,
 * cast to this type. A subclass must supply setData.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean;

public abstract class AvatarBagItemFootBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemContainerLayout;

  @Bindable
  protected AvatarShopItemBean mData;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks; the root
   * view reference is kept final for callers.
   */
  protected AvatarBagItemFootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemContainerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainerLayout = itemContainerLayout;
  }

  public abstract void setData(@Nullable AvatarShopItemBean data);

  @Nullable
  public AvatarShopItemBean getData() {
    return mData;
  }

  @NonNull
  public static AvatarBagItemFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component pass the default component from DataBindingUtil and
    // delegate to the deprecated ones.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AvatarBagItemFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AvatarBagItemFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<AvatarBagItemFootBinding>inflateInternal(inflater, R.layout.avatar_bag_item_foot, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AvatarBagItemFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AvatarBagItemFootBinding>inflateInternal(inflater, R.layout.avatar_bag_item_foot, null, false, component);
  }

  public static AvatarBagItemFootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AvatarBagItemFootBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated avatar_bag_item_foot layout; the library result is cast
    // to this type.
    return (AvatarBagItemFootBinding)bind(component, view, R.layout.avatar_bag_item_foot);
  }
}

/*
 * Declares the view handles and the bound shop item for a shop row showing a name-color item with
 * its price, currency icon, badges and state layouts, along with static factories. Each inflate
 * overload passes the name_color_shop_item layout to inflateInternal and takes DataBindingUtil's
 * default component when none is supplied. bind wraps a view that already holds that layout. The
 * bean lives in mData and is written through the abstract setData that a concrete binding
 * provides.
 */
package com.tencent.gamehelper.ui.shop.databinding;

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

import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean;
import com.tencent.gamehelper.ui.shop.R;

public abstract class NameColorShopItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final TextView info;

  @NonNull
  public final ConstraintLayout itemContainerLayout;

  @NonNull
  public final ImageView moneyIcon;

  @NonNull
  public final ConstraintLayout moneyLayout;

  @NonNull
  public final TextView moneyPrice;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView newIcon;

  @NonNull
  public final ConstraintLayout stateGetLayout;

  @NonNull
  public final ConstraintLayout stateLayout;

  @NonNull
  public final ImageView timeIcon;

  /**
   * Protected so the concrete binding can write it; getData returns it unchanged, which is null
   * until a bean is set.
   */
  @Bindable
  protected AvatarShopItemBean mData;

  /**
   * All eleven views arrive already located and are kept in final fields, so callers reach them
   * directly; the local field count goes straight to the base class.
   */
  protected NameColorShopItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImg, TextView info, ConstraintLayout itemContainerLayout, ImageView moneyIcon,
      ConstraintLayout moneyLayout, TextView moneyPrice, TextView name, ImageView newIcon,
      ConstraintLayout stateGetLayout, ConstraintLayout stateLayout, ImageView timeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImg = avatarImg;
    this.info = info;
    this.itemContainerLayout = itemContainerLayout;
    this.moneyIcon = moneyIcon;
    this.moneyLayout = moneyLayout;
    this.moneyPrice = moneyPrice;
    this.name = name;
    this.newIcon = newIcon;
    this.stateGetLayout = stateGetLayout;
    this.stateLayout = stateLayout;
    this.timeIcon = timeIcon;
  }

  public abstract void setData(@Nullable AvatarShopItemBean data);

  @Nullable
  public AvatarShopItemBean getData() {
    return mData;
  }

  @NonNull
  public static NameColorShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NameColorShopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NameColorShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root supplies layout params, and attachToRoot decides whether the inflated row is added
    // to it.
    return ViewDataBinding.<NameColorShopItemBinding>inflateInternal(inflater, R.layout.name_color_shop_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NameColorShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view itself.
    return ViewDataBinding.<NameColorShopItemBinding>inflateInternal(inflater, R.layout.name_color_shop_item, null, false, component);
  }

  public static NameColorShopItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NameColorShopItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the binding built for the view is the one for name_color_shop_item,
    // then casts it to this type.
    return (NameColorShopItemBinding)bind(component, view, R.layout.name_color_shop_item);
  }
}

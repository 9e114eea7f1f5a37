/*
 * Declares the binding for the avatar_shop_item layout: fifteen final view references and a
 * bindable AvatarShopItemBean, plus static inflate and bind factories. The protected constructor
 * only stores the views it is handed. setData is left to a subclass, and getData returns whatever
 * that subclass stored in mData. Each inflate overload ends in inflateInternal with
 * R.layout.avatar_shop_item, and bind casts the library result to this type.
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
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean;

public abstract class AvatarShopItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final TextView avatarImgUse;

  @NonNull
  public final TextView avatarInfo;

  @NonNull
  public final ImageView avatarMoneyIcon;

  @NonNull
  public final ConstraintLayout avatarMoneyLayou;

  @NonNull
  public final TextView avatarMoneyPrice;

  @NonNull
  public final TextView avatarName;

  @NonNull
  public final ImageView avatarNew;

  @NonNull
  public final ImageView avatarSex;

  @NonNull
  public final ImageView avatarStateBg;

  @NonNull
  public final ImageView avatarStateGetBg;

  @NonNull
  public final ConstraintLayout avatarStateGetLayout;

  @NonNull
  public final ConstraintLayout avatarStateLayout;

  @NonNull
  public final ImageView avatarTimeLimit;

  @NonNull
  public final ConstraintLayout itemContainerLayout;

  @Bindable
  protected AvatarShopItemBean mData;

  /**
   * The parameter order must match the order in which a subclass passes its mapped views. Many
   * parameters share a type, so swapped arguments would compile and silently bind the wrong view.
   */
  protected AvatarShopItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImg, TextView avatarImgUse, TextView avatarInfo, ImageView avatarMoneyIcon,
      ConstraintLayout avatarMoneyLayou, TextView avatarMoneyPrice, TextView avatarName,
      ImageView avatarNew, ImageView avatarSex, ImageView avatarStateBg, ImageView avatarStateGetBg,
      ConstraintLayout avatarStateGetLayout, ConstraintLayout avatarStateLayout,
      ImageView avatarTimeLimit, ConstraintLayout itemContainerLayout) {
    // The views are stored as given, with no check of their own, after the base class has recorded
    // the root and field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImg = avatarImg;
    this.avatarImgUse = avatarImgUse;
    this.avatarInfo = avatarInfo;
    this.avatarMoneyIcon = avatarMoneyIcon;
    this.avatarMoneyLayou = avatarMoneyLayou;
    this.avatarMoneyPrice = avatarMoneyPrice;
    this.avatarName = avatarName;
    this.avatarNew = avatarNew;
    this.avatarSex = avatarSex;
    this.avatarStateBg = avatarStateBg;
    this.avatarStateGetBg = avatarStateGetBg;
    this.avatarStateGetLayout = avatarStateGetLayout;
    this.avatarStateLayout = avatarStateLayout;
    this.avatarTimeLimit = avatarTimeLimit;
    this.itemContainerLayout = itemContainerLayout;
  }

  public abstract void setData(@Nullable AvatarShopItemBean data);

  @Nullable
  public AvatarShopItemBean getData() {
    return mData;
  }

  @NonNull
  public static AvatarShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component lets the four-argument overload do the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AvatarShopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AvatarShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, root is used only for layout parameters.
    return ViewDataBinding.<AvatarShopItemBinding>inflateInternal(inflater, R.layout.avatar_shop_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AvatarShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's own layout parameters are not resolved against any container.
    return ViewDataBinding.<AvatarShopItemBinding>inflateInternal(inflater, R.layout.avatar_shop_item, null, false, component);
  }

  public static AvatarShopItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AvatarShopItemBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an avatar_shop_item layout; the cast assumes the library returns
    // this binding type for it.
    return (AvatarShopItemBinding)bind(component, view, R.layout.avatar_shop_item);
  }
}

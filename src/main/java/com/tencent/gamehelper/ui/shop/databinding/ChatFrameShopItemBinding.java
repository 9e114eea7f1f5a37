/*
 * Declares the eleven views of the chat frame shop item layout, among them price, money and state
 * layouts, and the bean they display. Static factories inflate or bind chat_frame_shop_item. The
 * constructor stores each view in a final field. mData holds the bean; getData reads it, and the
 * abstract setData, left to a subclass, replaces it. Each short inflate or bind overload forwards
 * DataBindingUtil's default component to a deprecated overload that takes the component
 * explicitly.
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
import com.tencent.gamehelper.ui.chat.widget.ChatFrameView;
import com.tencent.gamehelper.ui.shop.R;

public abstract class ChatFrameShopItemBinding extends ViewDataBinding {
  @NonNull
  public final ChatFrameView chatFrameView;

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

  @Bindable
  protected AvatarShopItemBean mData;

  /**
   * Views arrive in alphabetical order of their field names, so callers must pass them in exactly
   * that order. Nothing here checks them beyond their parameter types.
   */
  protected ChatFrameShopItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChatFrameView chatFrameView, TextView info, ConstraintLayout itemContainerLayout,
      ImageView moneyIcon, ConstraintLayout moneyLayout, TextView moneyPrice, TextView name,
      ImageView newIcon, ConstraintLayout stateGetLayout, ConstraintLayout stateLayout,
      ImageView timeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatFrameView = chatFrameView;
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
  public static ChatFrameShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root and attaches only when attachToRoot is true; with false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChatFrameShopItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the new root detached and without parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChatFrameShopItemBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatFrameShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // Delegates to ViewDataBinding.inflateInternal with chat_frame_shop_item, the one layout used
    // by every factory here.
    return ViewDataBinding.<ChatFrameShopItemBinding>inflateInternal(inflater, R.layout.chat_frame_shop_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ChatFrameShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ChatFrameShopItemBinding>inflateInternal(inflater, R.layout.chat_frame_shop_item, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ChatFrameShopItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The component is forwarded untyped, and the cast to this class assumes the view belongs to
    // chat_frame_shop_item.
    return (ChatFrameShopItemBinding)bind(bindingComponent, view, R.layout.chat_frame_shop_item);
  }
}

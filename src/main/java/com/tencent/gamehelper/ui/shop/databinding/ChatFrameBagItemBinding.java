/*
 * Declares the views of the chat frame bag item layout and the bean they show, with static
 * factories that inflate or bind that layout. The constructor takes each view and keeps it in a
 * final field. The bean lives in mData; getData reads it and only the abstract setData changes it.
 * The plain inflate and bind overloads pass DataBindingUtil's default component into the
 * deprecated overloads, which take the component explicitly.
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

public abstract class ChatFrameBagItemBinding extends ViewDataBinding {
  @NonNull
  public final ChatFrameView chatFrameView;

  @NonNull
  public final TextView imgUseIcon;

  @NonNull
  public final TextView info;

  @NonNull
  public final ConstraintLayout itemContainerLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView newIcon;

  @NonNull
  public final ImageView timeIcon;

  @Bindable
  protected AvatarShopItemBean mData;

  /**
   * _localFieldCount is how many observable fields the subclass tracks;
   * ChatFrameBagItemBindingImpl passes 0.
   */
  protected ChatFrameBagItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChatFrameView chatFrameView, TextView imgUseIcon, TextView info,
      ConstraintLayout itemContainerLayout, TextView name, ImageView newIcon, ImageView timeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatFrameView = chatFrameView;
    this.imgUseIcon = imgUseIcon;
    this.info = info;
    this.itemContainerLayout = itemContainerLayout;
    this.name = name;
    this.newIcon = newIcon;
    this.timeIcon = timeIcon;
  }

  public abstract void setData(@Nullable AvatarShopItemBean data);

  @Nullable
  public AvatarShopItemBean getData() {
    return mData;
  }

  @NonNull
  public static ChatFrameBagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChatFrameBagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChatFrameBagItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatFrameBagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // Every factory in this class ends in this layout, chat_frame_bag_item, through
    // inflateInternal or bind.
    return ViewDataBinding.<ChatFrameBagItemBinding>inflateInternal(inflater, R.layout.chat_frame_bag_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ChatFrameBagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ChatFrameBagItemBinding>inflateInternal(inflater, R.layout.chat_frame_bag_item, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ChatFrameBagItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an already inflated view; the cast assumes that view came from chat_frame_bag_item.
    return (ChatFrameBagItemBinding)bind(bindingComponent, view, R.layout.chat_frame_bag_item);
  }
}

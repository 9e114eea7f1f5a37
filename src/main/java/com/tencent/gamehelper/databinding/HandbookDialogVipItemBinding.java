package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

/**
 * Holds the views of R.layout.handbook_dialog_vip_item. A view whose id the layout lacks is null.
 */
public abstract class HandbookDialogVipItemBinding extends ViewDataBinding {
  public final TextView itemTitle;

  public final CustomRoundImageView itemIcon;

  /**
   * Parameters follow the field order.
   */
  protected HandbookDialogVipItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemTitle, CustomRoundImageView itemIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemTitle = itemTitle;
    this.itemIcon = itemIcon;
  }

  @NonNull
  public static HandbookDialogVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HandbookDialogVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HandbookDialogVipItemBinding>inflateInternal(inflater, R.layout.handbook_dialog_vip_item, root, attachToRoot, component);
  }

  @NonNull
  public static HandbookDialogVipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HandbookDialogVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HandbookDialogVipItemBinding>inflateInternal(inflater, R.layout.handbook_dialog_vip_item, null, false, component);
  }

  public static HandbookDialogVipItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HandbookDialogVipItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (HandbookDialogVipItemBinding)bind(component, view, R.layout.handbook_dialog_vip_item);
  }
}

package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

/**
 * Holds the views of R.layout.handbook_dialog_nomal_vip_item. A view whose id the layout lacks is null.
 */
public abstract class HandbookDialogNomalVipItemBinding extends ViewDataBinding {
  public final TextView itemTitle;

  /**
   * Parameters follow the field order.
   */
  protected HandbookDialogNomalVipItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemTitle = itemTitle;
  }

  @NonNull
  public static HandbookDialogNomalVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HandbookDialogNomalVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HandbookDialogNomalVipItemBinding>inflateInternal(inflater, R.layout.handbook_dialog_nomal_vip_item, root, attachToRoot, component);
  }

  @NonNull
  public static HandbookDialogNomalVipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HandbookDialogNomalVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HandbookDialogNomalVipItemBinding>inflateInternal(inflater, R.layout.handbook_dialog_nomal_vip_item, null, false, component);
  }

  public static HandbookDialogNomalVipItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HandbookDialogNomalVipItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (HandbookDialogNomalVipItemBinding)bind(component, view, R.layout.handbook_dialog_nomal_vip_item);
  }
}

package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

/**
 * Holds the views of R.layout.handbook_item. A view whose id the layout lacks is null.
 */
public abstract class HandbookItemBinding extends ViewDataBinding {
  public final ImageView itemBkg;

  public final TextView itemListRightTitle;

  public final View itemListItemBigLayout;

  public final View itemListClick;

  public final TextView itemListInfo;

  public final ImageView itemListBkg;

  public final ImageView itemListIcon;

  public final View itemListLock;

  public final View itemListHave;

  public final View itemListTake;

  public final View vipPlusTips;

  public final View itemListItemBigLayout2;

  public final View itemListClick2;

  public final TextView itemListInfo2;

  public final ImageView itemListBkg2;

  public final ImageView itemListIcon2;

  public final View itemListLock2;

  public final View itemListHave2;

  public final View itemListTake2;

  public final View vipPlusTips2;

  public final View itemListItemBigLayout3;

  public final View itemListClick3;

  public final TextView itemListInfo3;

  public final ImageView itemListBkg3;

  public final ImageView itemListIcon3;

  public final View itemListLock3;

  public final View itemListHave3;

  public final View itemListTake3;

  public final View vipPlusTips3;

  /**
   * Parameters follow the field order.
   */
  protected HandbookItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemBkg, TextView itemListRightTitle, View itemListItemBigLayout, View itemListClick, TextView itemListInfo, ImageView itemListBkg, ImageView itemListIcon, View itemListLock, View itemListHave, View itemListTake, View vipPlusTips, View itemListItemBigLayout2, View itemListClick2, TextView itemListInfo2, ImageView itemListBkg2, ImageView itemListIcon2, View itemListLock2, View itemListHave2, View itemListTake2, View vipPlusTips2, View itemListItemBigLayout3, View itemListClick3, TextView itemListInfo3, ImageView itemListBkg3, ImageView itemListIcon3, View itemListLock3, View itemListHave3, View itemListTake3, View vipPlusTips3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemBkg = itemBkg;
    this.itemListRightTitle = itemListRightTitle;
    this.itemListItemBigLayout = itemListItemBigLayout;
    this.itemListClick = itemListClick;
    this.itemListInfo = itemListInfo;
    this.itemListBkg = itemListBkg;
    this.itemListIcon = itemListIcon;
    this.itemListLock = itemListLock;
    this.itemListHave = itemListHave;
    this.itemListTake = itemListTake;
    this.vipPlusTips = vipPlusTips;
    this.itemListItemBigLayout2 = itemListItemBigLayout2;
    this.itemListClick2 = itemListClick2;
    this.itemListInfo2 = itemListInfo2;
    this.itemListBkg2 = itemListBkg2;
    this.itemListIcon2 = itemListIcon2;
    this.itemListLock2 = itemListLock2;
    this.itemListHave2 = itemListHave2;
    this.itemListTake2 = itemListTake2;
    this.vipPlusTips2 = vipPlusTips2;
    this.itemListItemBigLayout3 = itemListItemBigLayout3;
    this.itemListClick3 = itemListClick3;
    this.itemListInfo3 = itemListInfo3;
    this.itemListBkg3 = itemListBkg3;
    this.itemListIcon3 = itemListIcon3;
    this.itemListLock3 = itemListLock3;
    this.itemListHave3 = itemListHave3;
    this.itemListTake3 = itemListTake3;
    this.vipPlusTips3 = vipPlusTips3;
  }

  @NonNull
  public static HandbookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HandbookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HandbookItemBinding>inflateInternal(inflater, R.layout.handbook_item, root, attachToRoot, component);
  }

  @NonNull
  public static HandbookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HandbookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HandbookItemBinding>inflateInternal(inflater, R.layout.handbook_item, null, false, component);
  }

  public static HandbookItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HandbookItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (HandbookItemBinding)bind(component, view, R.layout.handbook_item);
  }
}

/*
 * Declares the fourteen views of one hot-game card item, the OasisItemBean they display, and the
 * static factories for layout oasis_home_list_hotgame_card_item. The item is a bindable property:
 * subclasses must implement setItemData, and getItemData returns whatever mItemData holds. Factory
 * methods without a component use DataBindingUtil's default one and go through inflateInternal or
 * bind.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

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

import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean;

public abstract class OasisHomeListHotgameCardItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView hot;

  @NonNull
  public final TextView hotText;

  @NonNull
  public final CustomRoundImageView icon;

  @NonNull
  public final ImageView iconLevel;

  @NonNull
  public final ImageView imageView20;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final ConstraintLayout item1;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView tag1;

  @NonNull
  public final TextView tag2;

  @NonNull
  public final TextView tag3;

  @NonNull
  public final TextView textView52;

  @Bindable
  protected OasisItemBean mItemData;

  /**
   * Each view is passed in by the subclass and stored once in a final field; _localFieldCount goes
   * straight to ViewDataBinding.
   */
  protected OasisHomeListHotgameCardItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView hot, TextView hotText, CustomRoundImageView icon,
      ImageView iconLevel, ImageView imageView20, ImageView imageView21,
      ConstraintLayout item1, TextView name, TextView score, TextView scoreText, TextView tag1,
      TextView tag2, TextView tag3, TextView textView52) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hot = hot;
    this.hotText = hotText;
    this.icon = icon;
    this.iconLevel = iconLevel;
    this.imageView20 = imageView20;
    this.imageView21 = imageView21;
    this.item1 = item1;
    this.name = name;
    this.score = score;
    this.scoreText = scoreText;
    this.tag1 = tag1;
    this.tag2 = tag2;
    this.tag3 = tag3;
    this.textView52 = textView52;
  }

  /**
   * The one entry point for the layout's variable; a null item is allowed by the annotation.
   */
  public abstract void setItemData(@Nullable OasisItemBean itemData);

  @Nullable
  public OasisItemBean getItemData() {
    // Returns the field as it stands, so the result is null until something assigns mItemData.
    return mItemData;
  }

  @NonNull
  public static OasisHomeListHotgameCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OasisHomeListHotgameCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OasisHomeListHotgameCardItemBinding>inflateInternal(inflater, R.layout.oasis_home_list_hotgame_card_item, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListHotgameCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OasisHomeListHotgameCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the item view is returned detached, ready for a caller
    // such as a RecyclerView adapter to attach.
    return ViewDataBinding.<OasisHomeListHotgameCardItemBinding>inflateInternal(inflater, R.layout.oasis_home_list_hotgame_card_item, null, false, component);
  }

  public static OasisHomeListHotgameCardItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListHotgameCardItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view having been inflated from oasis_home_list_hotgame_card_item.
    return (OasisHomeListHotgameCardItemBinding)bind(component, view, R.layout.oasis_home_list_hotgame_card_item);
  }
}

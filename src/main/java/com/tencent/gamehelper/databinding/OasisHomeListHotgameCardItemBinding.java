/*
 * Declares the typed binding for the oasis_home_list_hotgame_card_item layout. It has one public
 * final field per view, set once in the constructor, plus a bindable OasisItemBean that a subclass
 * turns into view text. The inflate and bind overloads fix the layout id and default the binding
 * component through DataBindingUtil.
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
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean;

/**
 * Callers reach views through these fields instead of findViewById; each is non-null once the
 * binding is constructed.
 */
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

  /**
   * Protected, so only a subclass's setItemData writes it; getItemData returns whatever was last
   * stored, possibly null.
   */
  @Bindable
  protected OasisItemBean mItemData;

  /**
   * The parameter order is matched by the subclass's super call, which casts each argument from a
   * mapped slot. Reordering either side pairs views with the wrong fields, silently when the types
   * match and by a failed cast otherwise.
   */
  protected OasisHomeListHotgameCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView hot, TextView hotText, CustomRoundImageView icon, ImageView iconLevel, ImageView imageView20,
      ImageView imageView21, ConstraintLayout item1, TextView name, TextView score, TextView scoreText, TextView tag1,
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
   * Abstract so the concrete binding can store the bean and schedule the text update.
   */
  public abstract void setItemData(@Nullable OasisItemBean itemData);

  @Nullable
  public OasisItemBean getItemData() {
    return mItemData;
  }

  @NonNull
  public static OasisHomeListHotgameCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListHotgameCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListHotgameCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Every inflate route ends here with the item layout id, so the result's view fields match
    // that layout.
    return ViewDataBinding.<OasisHomeListHotgameCardItemBinding>inflateInternal(inflater, R.layout.oasis_home_list_hotgame_card_item, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static OasisHomeListHotgameCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false returns a detached root, and LayoutInflater then ignores the
    // root's XML layout params.
    return ViewDataBinding.<OasisHomeListHotgameCardItemBinding>inflateInternal(inflater, R.layout.oasis_home_list_hotgame_card_item, null, false, component);
  }

  public static OasisHomeListHotgameCardItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListHotgameCardItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from oasis_home_list_hotgame_card_item.
    return (OasisHomeListHotgameCardItemBinding)bind(component, view, R.layout.oasis_home_list_hotgame_card_item);
  }
}

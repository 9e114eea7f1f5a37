/*
 * Declares the typed binding for the oasis_home_list_newgame_card layout: ten public final view
 * fields assigned once in the constructor, and a bindable OasisItemBean whose setter is left
 * abstract. The static inflate and bind overloads fix that layout id and, in their short forms,
 * pass DataBindingUtil's default component.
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

public abstract class OasisHomeListNewgameCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView20;

  /**
   * Declared as CustomRoundImageView, so the view with this id must be that class or the
   * subclass's cast fails.
   */
  @NonNull
  public final CustomRoundImageView imageView22;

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
   * Protected backing field; getItemData returns the bean as last stored, possibly null.
   */
  @Bindable
  protected OasisItemBean mItemData;

  /**
   * Each argument lands in the field of the same name. A subclass must pass views in exactly this
   * order, because a wrong order with matching types goes unnoticed.
   */
  protected OasisHomeListNewgameCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView20, CustomRoundImageView imageView22, ConstraintLayout item1, TextView name, TextView score,
      TextView scoreText, TextView tag1, TextView tag2, TextView tag3, TextView textView52) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView20 = imageView20;
    this.imageView22 = imageView22;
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
   * A subclass decides how storing the bean reaches the views and whether it schedules a rebind.
   */
  public abstract void setItemData(@Nullable OasisItemBean itemData);

  @Nullable
  public OasisItemBean getItemData() {
    return mItemData;
  }

  @NonNull
  public static OasisHomeListNewgameCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest form: delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListNewgameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListNewgameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // Every inflate route ends here with the newgame card layout id.
    return ViewDataBinding.<OasisHomeListNewgameCardBinding>inflateInternal(inflater, R.layout.oasis_home_list_newgame_card, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static OasisHomeListNewgameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false give a detached root, and the root's XML layout params are ignored.
    return ViewDataBinding.<OasisHomeListNewgameCardBinding>inflateInternal(inflater, R.layout.oasis_home_list_newgame_card, null, false, component);
  }

  public static OasisHomeListNewgameCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListNewgameCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from oasis_home_list_newgame_card.
    return (OasisHomeListNewgameCardBinding)bind(component, view, R.layout.oasis_home_list_newgame_card);
  }
}

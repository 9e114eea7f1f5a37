package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.ImageView;
import android.widget.TextView;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;

import com.tencent.gamehelper.ui.oasis.R;

/**
 * Binding for oasis_home_list_newgame_card: cover, name, author, score and up to three tags.
 */
public abstract class OasisHomeListNewgameCardBinding extends ViewDataBinding {
  @Nullable
  public final ImageView iconScore;

  @Nullable
  public final CustomRoundImageView imageView22;

  @Nullable
  public final TextView name;

  @Nullable
  public final TextView scoreHot;

  @Nullable
  public final TextView scoreNoting;

  @Nullable
  public final TextView scoreStar;

  @Nullable
  public final TextView tag1;

  @Nullable
  public final TextView tag2;

  @Nullable
  public final TextView tag3;

  @Nullable
  public final TextView textView52;

  protected Object mItemData;

  protected OasisHomeListNewgameCardBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconScore, CustomRoundImageView imageView22, TextView name, TextView scoreHot, TextView scoreNoting, TextView scoreStar, TextView tag1, TextView tag2, TextView tag3, TextView textView52) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconScore = iconScore;
    this.imageView22 = imageView22;
    this.name = name;
    this.scoreHot = scoreHot;
    this.scoreNoting = scoreNoting;
    this.scoreStar = scoreStar;
    this.tag1 = tag1;
    this.tag2 = tag2;
    this.tag3 = tag3;
    this.textView52 = textView52;
  }

  public void setItemData(@Nullable Object itemData) {
    this.mItemData = itemData;
  }

  @Nullable
  public Object getItemData() {
    return mItemData;
  }

  @NonNull
  public static OasisHomeListNewgameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListNewgameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (OasisHomeListNewgameCardBinding)inflateInternal(inflater, R.layout.oasis_home_list_newgame_card, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListNewgameCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListNewgameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (OasisHomeListNewgameCardBinding)inflateInternal(inflater, R.layout.oasis_home_list_newgame_card, null, false, component);
  }

  public static OasisHomeListNewgameCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static OasisHomeListNewgameCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (OasisHomeListNewgameCardBinding)bind(component, view, R.layout.oasis_home_list_newgame_card);
  }
}

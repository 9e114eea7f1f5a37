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
 * Binding for oasis_topic_map_item: one map card with cover, author avatar, score and tags.
 */
public abstract class OasisTopicMapItemBinding extends ViewDataBinding {
  @Nullable
  public final CustomRoundImageView authorImg;

  @Nullable
  public final ImageView iconScore;

  @Nullable
  public final CustomRoundImageView imageView22;

  @Nullable
  public final TextView name;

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

  protected OasisTopicMapItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomRoundImageView authorImg, ImageView iconScore, CustomRoundImageView imageView22, TextView name, TextView scoreNoting, TextView scoreStar, TextView tag1, TextView tag2, TextView tag3, TextView textView52) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorImg = authorImg;
    this.iconScore = iconScore;
    this.imageView22 = imageView22;
    this.name = name;
    this.scoreNoting = scoreNoting;
    this.scoreStar = scoreStar;
    this.tag1 = tag1;
    this.tag2 = tag2;
    this.tag3 = tag3;
    this.textView52 = textView52;
  }

  @NonNull
  public static OasisTopicMapItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisTopicMapItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (OasisTopicMapItemBinding)inflateInternal(inflater, R.layout.oasis_topic_map_item, root, attachToRoot, component);
  }

  @NonNull
  public static OasisTopicMapItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisTopicMapItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (OasisTopicMapItemBinding)inflateInternal(inflater, R.layout.oasis_topic_map_item, null, false, component);
  }

  public static OasisTopicMapItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static OasisTopicMapItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (OasisTopicMapItemBinding)bind(component, view, R.layout.oasis_topic_map_item);
  }
}

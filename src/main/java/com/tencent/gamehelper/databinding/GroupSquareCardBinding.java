/*
 * Exposes the sixteen views of the group_square_card layout as final fields, with item1 as the
 * layout root, plus static factories that produce the binding. Inflating overloads end in
 * ViewDataBinding.inflateInternal and binding overloads in ViewDataBinding.bind, both with
 * R.layout.group_square_card. The forms without a component use
 * DataBindingUtil.getDefaultComponent(). Field values are supplied once, through the protected
 * constructor, and never change afterwards.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.common.ui.AutoScrollBanner;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.view.CircleImageView;

public abstract class GroupSquareCardBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatar;

  /**
   * A ConstraintLayout Barrier draws nothing; it only positions the views constrained against it.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CustomRoundImageView bg;

  /**
   * 游戏模式
   */
  @NonNull
  public final TextView gameMode;

  @NonNull
  public final ImageView groupBadgeCollege;

  @NonNull
  public final TextView groupFemaleCount;

  @NonNull
  public final AutoScrollBanner groupInfoBanner;

  @NonNull
  public final TextView groupMaleCount;

  /**
   * 性别布局
   */
  @NonNull
  public final ConstraintLayout groupSexContainer;

  /**
   * Root of the card layout; the subclass fills it from bindings[0].
   */
  @NonNull
  public final ConstraintLayout item1;

  @NonNull
  public final TextView line;

  @NonNull
  public final CustomRoundImageView mask;

  @NonNull
  public final TextView onlineText;

  @NonNull
  public final View rationColon;

  @NonNull
  public final TextView theme;

  @NonNull
  public final TextView title;

  /**
   * Parameters come in alphabetical field order. A subclass must pass its views in that order, for
   * example avatar first and title last, or views land in the wrong fields.
   */
  protected GroupSquareCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatar, Barrier barrier, CustomRoundImageView bg, TextView gameMode,
      ImageView groupBadgeCollege, TextView groupFemaleCount, AutoScrollBanner groupInfoBanner,
      TextView groupMaleCount, ConstraintLayout groupSexContainer, ConstraintLayout item1,
      TextView line, CustomRoundImageView mask, TextView onlineText, View rationColon, TextView theme,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.barrier = barrier;
    this.bg = bg;
    this.gameMode = gameMode;
    this.groupBadgeCollege = groupBadgeCollege;
    this.groupFemaleCount = groupFemaleCount;
    this.groupInfoBanner = groupInfoBanner;
    this.groupMaleCount = groupMaleCount;
    this.groupSexContainer = groupSexContainer;
    this.item1 = item1;
    this.line = line;
    this.mask = mask;
    this.onlineText = onlineText;
    this.rationColon = rationColon;
    this.theme = theme;
    this.title = title;
  }

  @NonNull
  public static GroupSquareCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupSquareCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the card is also added to root. With it false, root only lends
    // layout parameters.
    return ViewDataBinding.<GroupSquareCardBinding>inflateInternal(inflater, R.layout.group_square_card, root, attachToRoot, component);
  }

  @NonNull
  public static GroupSquareCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the caller attaches the card and supplies its layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupSquareCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GroupSquareCardBinding>inflateInternal(inflater, R.layout.group_square_card, null, false, component);
  }

  public static GroupSquareCardBinding bind(@NonNull View view) {
    // Attaches to a card view that was already inflated from group_square_card.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupSquareCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from group_square_card.
    return (GroupSquareCardBinding)bind(component, view, R.layout.group_square_card);
  }
}

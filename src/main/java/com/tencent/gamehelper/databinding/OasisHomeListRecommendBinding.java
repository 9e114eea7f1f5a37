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

import com.tencent.common.ui.AutoScrollBanner;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean;

/**
 * Holds the views of R.layout.oasis_home_list_recommend and two button variables. Each view field
 * is filled once in the constructor and never reassigned.
 */
public abstract class OasisHomeListRecommendBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout backitem;

  @NonNull
  public final ConstraintLayout constraintLayout32;

  @NonNull
  public final CustomRoundImageView contextvideo1;

  @NonNull
  public final CustomRoundImageView contextvideo2;

  @NonNull
  public final TextView gotobutton;

  @NonNull
  public final TextView hotGameTag;

  @NonNull
  public final ConstraintLayout item1;

  @NonNull
  public final TextView name;

  @NonNull
  public final CustomRoundImageView recommendBack;

  @NonNull
  public final CustomRoundImageView recommendBackMask;

  @NonNull
  public final AutoScrollBanner recommendBanner;

  @NonNull
  public final ConstraintLayout recommendLayout;

  @NonNull
  public final ImageView recommendPalyIcon;

  @NonNull
  public final ImageView recommendPalyIcon2;

  @NonNull
  public final TextView recommendTitle;

  @NonNull
  public final TextView recommendTitle2;

  @NonNull
  public final TextView recommendViewNum;

  @NonNull
  public final TextView recommendViewNum2;

  @NonNull
  public final ImageView recommendViewNumIcon;

  @NonNull
  public final ImageView recommendViewNumIcon2;

  @NonNull
  public final TextView tag1;

  @NonNull
  public final TextView tag2;

  @NonNull
  public final TextView tag3;

  @NonNull
  public final ConstraintLayout video1;

  @NonNull
  public final ConstraintLayout video2;

  /**
   * Both variables are stored by the subclass setters. The getters return the last value set,
   * which may be null.
   */
  @Bindable
  protected OasisHomeListButtonDataBean mFunc1;

  @Bindable
  protected OasisHomeListButtonDataBean mFunc2;

  /**
   * Parameters are in alphabetical field order. A subclass must pass its views in this exact
   * order, because same-typed neighbours such as tag1–tag3 or video1/video2 would swap silently
   * without any cast failing.
   */
  protected OasisHomeListRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout backitem, ConstraintLayout constraintLayout32,
      CustomRoundImageView contextvideo1, CustomRoundImageView contextvideo2,
      TextView gotobutton, TextView hotGameTag, ConstraintLayout item1, TextView name,
      CustomRoundImageView recommendBack, CustomRoundImageView recommendBackMask,
      AutoScrollBanner recommendBanner, ConstraintLayout recommendLayout,
      ImageView recommendPalyIcon, ImageView recommendPalyIcon2, TextView recommendTitle,
      TextView recommendTitle2, TextView recommendViewNum, TextView recommendViewNum2,
      ImageView recommendViewNumIcon, ImageView recommendViewNumIcon2, TextView tag1,
      TextView tag2, TextView tag3, ConstraintLayout video1, ConstraintLayout video2) {
    // _localFieldCount is the number of observable fields the base class tracks. The
    // implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.backitem = backitem;
    this.constraintLayout32 = constraintLayout32;
    this.contextvideo1 = contextvideo1;
    this.contextvideo2 = contextvideo2;
    this.gotobutton = gotobutton;
    this.hotGameTag = hotGameTag;
    this.item1 = item1;
    this.name = name;
    this.recommendBack = recommendBack;
    this.recommendBackMask = recommendBackMask;
    this.recommendBanner = recommendBanner;
    this.recommendLayout = recommendLayout;
    this.recommendPalyIcon = recommendPalyIcon;
    this.recommendPalyIcon2 = recommendPalyIcon2;
    this.recommendTitle = recommendTitle;
    this.recommendTitle2 = recommendTitle2;
    this.recommendViewNum = recommendViewNum;
    this.recommendViewNum2 = recommendViewNum2;
    this.recommendViewNumIcon = recommendViewNumIcon;
    this.recommendViewNumIcon2 = recommendViewNumIcon2;
    this.tag1 = tag1;
    this.tag2 = tag2;
    this.tag3 = tag3;
    this.video1 = video1;
    this.video2 = video2;
  }

  /**
   * The implementation shown only stores the value. It neither marks the binding dirty nor
   * requests a rebind.
   */
  public abstract void setFunc1(@Nullable OasisHomeListButtonDataBean func1);

  public abstract void setFunc2(@Nullable OasisHomeListButtonDataBean func2);

  @Nullable
  public OasisHomeListButtonDataBean getFunc1() {
    return mFunc1;
  }

  @Nullable
  public OasisHomeListButtonDataBean getFunc2() {
    return mFunc2;
  }

  /**
   * This method will bind an element of the view hierarchy
   *
   * @param view the view to bind
   * @return a new OasisHomeListRecommendBinding, or null if the bound view
   * does not match the expected layout.
   */
  public static OasisHomeListRecommendBinding bind(@NonNull View view) {
    // The default component may be null. The cast in the deprecated overload fails if the view
    // belongs to a different layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate and bind a new view hierarchy
   *
   * @param inflater LayoutInflater for inflate the new latout.
   * @param parent An optional parent to be the parent of the generated
   * hierarchy.
   * @param attachToParent Whether to immediately attach the inflated hierarchy
   * to the parent.
   * @return a new OasisHomeListRecommendBinding
   */
  @NonNull
  public static OasisHomeListRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses whatever default component is set globally at call time.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate and bind a new view hierarchy
   *
   * @param inflater LayoutInflater for inflate the new latout.
   * @param parent An optional parent to be the parent of the generated
   * hierarchy.
   * @param attachToParent Whether to immediately attach the inflated hierarchy
   * to the parent.
   * @param bindingComponent The plugin DataBindingComponent for this
   * databinding operation.
   * @return a new OasisHomeListRecommendBinding
   */
  @Deprecated
  @NonNull
  public static OasisHomeListRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object bindingComponent) {
    // With a null parent, LayoutInflater ignores attachToParent and does not apply the root's
    // layout_ attributes.
    return (OasisHomeListRecommendBinding)inflateInternal(inflater, R.layout.oasis_home_list_recommend, parent, attachToParent, bindingComponent);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   * @param inflater LayoutInflater for inflate the new latout.
   * @return a new OasisHomeListRecommendBinding
   */
  @NonNull
  public static OasisHomeListRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   * @param inflater LayoutInflater for inflate the new latout.
   * @param bindingComponent The plugin DataBindingComponent for this
   * databinding operation.
   * @return a new OasisHomeListRecommendBinding
   */
  @Deprecated
  @NonNull
  public static OasisHomeListRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes are not
    // resolved until the caller adds the view somewhere.
    return (OasisHomeListRecommendBinding)inflateInternal(inflater, R.layout.oasis_home_list_recommend, null, false, bindingComponent);
  }

  /**
   * This method will bind an element of the view hierarchy
   *
   * @param view the view to bind
   * @param bindingComponent The plugin DataBindingComponent for this
   * databinding operation.
   * @return a new OasisHomeListRecommendBinding, or null if the bound view
   * does not match the expected layout.
   */
  @Deprecated
  public static OasisHomeListRecommendBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id checks that the view was inflated from oasis_home_list_recommend before a
    // binding is made.
    return (OasisHomeListRecommendBinding)bind(bindingComponent, view, R.layout.oasis_home_list_recommend);
  }
}

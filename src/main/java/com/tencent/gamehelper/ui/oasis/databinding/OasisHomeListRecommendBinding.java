/*
 * Holds typed references to the 25 id-tagged views of the oasis_home_list_recommend layout. Among
 * them are two parallel sets of video views whose names differ only by a trailing 2: a container,
 * a round image, a title, a play icon, and a view-count text with its icon. The subclass
 * constructor hands over every view at once, and the fields stay fixed for the life of the
 * binding. Instances come only from the static bind and inflate methods. The forms without a
 * component pick up DataBindingUtil's default component and forward to the deprecated overloads,
 * which pass the layout id to ViewDataBinding.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.common.ui.AutoScrollBanner;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.oasis.R;

public abstract class OasisHomeListRecommendBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout backitem;

  @NonNull
  public final ConstraintLayout constraintLayout32;

  /**
   * contextvideo1, contextvideo2, recommendBack and recommendBackMask all share the
   * CustomRoundImageView type. Changing one of these views' class in the layout means changing its
   * field type and the matching constructor parameter together.
   */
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

  /**
   * This class only stores the banner reference and calls nothing on it.
   */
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
   * Parameters come in alphabetical order of field name, not in the order the views have in the
   * layout. Many neighbouring parameters share a type; for example, recommendTitle,
   * recommendTitle2, recommendViewNum and recommendViewNum2 are consecutive TextViews. A misplaced
   * argument therefore compiles silently and binds the wrong view.
   */
  protected OasisHomeListRecommendBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout backitem, ConstraintLayout constraintLayout32,
      CustomRoundImageView contextvideo1, CustomRoundImageView contextvideo2, TextView gotobutton,
      TextView hotGameTag, ConstraintLayout item1, TextView name,
      CustomRoundImageView recommendBack, CustomRoundImageView recommendBackMask,
      AutoScrollBanner recommendBanner, ConstraintLayout recommendLayout,
      ImageView recommendPalyIcon, ImageView recommendPalyIcon2, TextView recommendTitle,
      TextView recommendTitle2, TextView recommendViewNum, TextView recommendViewNum2,
      ImageView recommendViewNumIcon, ImageView recommendViewNumIcon2, TextView tag1, TextView tag2,
      TextView tag3, ConstraintLayout video1, ConstraintLayout video2) {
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

  public static OasisHomeListRecommendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListRecommendBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to a view that was inflated elsewhere from oasis_home_list_recommend. The cast
    // assumes that the binding produced for this layout id is of this type.
    return (OasisHomeListRecommendBinding)bind(component, view, R.layout.oasis_home_list_recommend);
  }

  @Deprecated
  @NonNull
  public static OasisHomeListRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the new tree is added to root. Otherwise a non-null root only
    // supplies layout parameters for the inflated root view.
    return (OasisHomeListRecommendBinding)inflateInternal(inflater, R.layout.oasis_home_list_recommend, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the caller receives a detached root and must place it
    // in a container itself.
    return (OasisHomeListRecommendBinding)inflateInternal(inflater, R.layout.oasis_home_list_recommend, null, false, component);
  }
}

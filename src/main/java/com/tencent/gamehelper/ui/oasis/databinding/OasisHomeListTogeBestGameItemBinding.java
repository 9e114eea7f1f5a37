/*
 * Binding type for the oasis_home_list_toge_best_game_item layout, holding final references to its
 * 13 id-tagged views. These are seven TextViews (autherName, rankTopText, scoreHot, tag1 to tag3,
 * titleName), the ImageViews pink and rankTopIcon, the LinearLayouts item1 and layoutImg, the
 * CustomRoundImageView imageView22, and a plain View named line. A subclass constructor assigns
 * all of them once. Instances come from the static bind and inflate methods. The variants without
 * a component supply DataBindingUtil's default component and delegate to the deprecated overloads,
 * which are the only ones that pass the layout id to ViewDataBinding.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.oasis.R;

public abstract class OasisHomeListTogeBestGameItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView autherName;

  @NonNull
  public final CustomRoundImageView imageView22;

  @NonNull
  public final LinearLayout item1;

  @NonNull
  public final LinearLayout layoutImg;

  /**
   * Typed only as View, so code holding the binding gets no widget-specific methods without a
   * cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ImageView pink;

  @NonNull
  public final ImageView rankTopIcon;

  @NonNull
  public final TextView rankTopText;

  @NonNull
  public final TextView scoreHot;

  @NonNull
  public final TextView tag1;

  @NonNull
  public final TextView tag2;

  @NonNull
  public final TextView tag3;

  @NonNull
  public final TextView titleName;

  /**
   * Seven parameters are TextViews, and their alphabetical order by field name is the only thing
   * that keeps tag1 to tag3, titleName and the others on their intended views. A swapped argument
   * would still compile.
   */
  protected OasisHomeListTogeBestGameItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView autherName, CustomRoundImageView imageView22,
      LinearLayout item1, LinearLayout layoutImg, View line, ImageView pink, ImageView rankTopIcon,
      TextView rankTopText, TextView scoreHot, TextView tag1, TextView tag2, TextView tag3,
      TextView titleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autherName = autherName;
    this.imageView22 = imageView22;
    this.item1 = item1;
    this.layoutImg = layoutImg;
    this.line = line;
    this.pink = pink;
    this.rankTopIcon = rankTopIcon;
    this.rankTopText = rankTopText;
    this.scoreHot = scoreHot;
    this.tag1 = tag1;
    this.tag2 = tag2;
    this.tag3 = tag3;
    this.titleName = titleName;
  }

  public static OasisHomeListTogeBestGameItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListTogeBestGameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListTogeBestGameItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The downcast assumes that the binding produced for this layout id is of this type.
    return (OasisHomeListTogeBestGameItemBinding)bind(component, view, R.layout.oasis_home_list_toge_best_game_item);
  }

  @Deprecated
  @NonNull
  public static OasisHomeListTogeBestGameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root. When it is false, a non-null
    // root only provides layout parameters for the inflated root view.
    return (OasisHomeListTogeBestGameItemBinding)inflateInternal(inflater, R.layout.oasis_home_list_toge_best_game_item, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListTogeBestGameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListTogeBestGameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is returned detached and without parent-derived layout parameters,
    // so a list adapter or other caller must attach it.
    return (OasisHomeListTogeBestGameItemBinding)inflateInternal(inflater, R.layout.oasis_home_list_toge_best_game_item, null, false, component);
  }
}

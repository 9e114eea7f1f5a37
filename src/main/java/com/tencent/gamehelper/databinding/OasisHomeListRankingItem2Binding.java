/*
 * Abstract binding for the oasis_home_list_ranking_item2 layout that combines ten typed view
 * references with one OasisItemBean data variable. A subclass passes the views to the protected
 * constructor, which stores each one in a final field. The subclass also implements setItemData to
 * store the bean that getItemData returns. The static bind and inflate methods resolve to
 * ViewDataBinding with this layout's id, using DataBindingUtil's default component when none is
 * given.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean;

public abstract class OasisHomeListRankingItem2Binding extends ViewDataBinding {
  @Bindable
  protected OasisItemBean mItemData;

  @NonNull
  public final TextView hotMark;

  @NonNull
  public final ImageView imageView43;

  /**
   * Typed as CustomRoundImageView, so the subclass's cast of the matching slot depends on the
   * layout declaring that view class.
   */
  @NonNull
  public final CustomRoundImageView rankImgIcon;

  @NonNull
  public final TextView rankInfo;

  @NonNull
  public final TextView rankTitle;

  @NonNull
  public final ImageView rankTopIcon;

  @NonNull
  public final TextView rankTopText;

  @NonNull
  public final TextView tag1;

  @NonNull
  public final TextView tag2;

  @NonNull
  public final TextView tag3;

  /**
   * Arguments are positional, and several share the TextView or ImageView type. Mixing up rankInfo
   * and rankTitle, for instance, still compiles but binds the wrong view.
   */
  protected OasisHomeListRankingItem2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView hotMark, ImageView imageView43,
      CustomRoundImageView rankImgIcon, TextView rankInfo, TextView rankTitle, ImageView rankTopIcon,
      TextView rankTopText, TextView tag1, TextView tag2, TextView tag3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hotMark = hotMark;
    this.imageView43 = imageView43;
    this.rankImgIcon = rankImgIcon;
    this.rankInfo = rankInfo;
    this.rankTitle = rankTitle;
    this.rankTopIcon = rankTopIcon;
    this.rankTopText = rankTopText;
    this.tag1 = tag1;
    this.tag2 = tag2;
    this.tag3 = tag3;
  }

  public abstract void setItemData(@Nullable OasisItemBean itemData);

  @Nullable
  public OasisItemBean getItemData() {
    return mItemData;
  }

  public static OasisHomeListRankingItem2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListRankingItem2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding found for this layout id is of this type, and the view must be
    // that layout's root.
    return (OasisHomeListRankingItem2Binding)bind(component, view, R.layout.oasis_home_list_ranking_item2);
  }

  @NonNull
  public static OasisHomeListRankingItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListRankingItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params when non-null, and the view is attached only if attachToRoot is
    // true.
    return (OasisHomeListRankingItem2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.oasis_home_list_ranking_item2, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListRankingItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListRankingItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root view to a container.
    return (OasisHomeListRankingItem2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.oasis_home_list_ranking_item2, null, false, component);
  }
}

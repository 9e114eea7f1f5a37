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
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean;

/**
 * Holds the four id-mapped views of R.layout.oasis_home_list_recommend_item and one button
 * variable, func1.
 */
public abstract class OasisHomeListRecommendItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarIcon;

  @NonNull
  public final ImageView imageView33;

  @NonNull
  public final ImageView imageView34;

  @NonNull
  public final TextView textView69;

  /**
   * Set only through the subclass setter. It may be null, and getFunc1 returns it as is.
   */
  @Bindable
  protected OasisHomeListButtonDataBean mFunc1;

  /**
   * The views are given in alphabetical field order. The subclass must keep that order:
   * avatarIcon, imageView33, imageView34, textView69.
   */
  protected OasisHomeListRecommendItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView avatarIcon, ImageView imageView33, ImageView imageView34,
      TextView textView69) {
    // _localFieldCount is the number of observable fields the base tracks. The implementation
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIcon = avatarIcon;
    this.imageView33 = imageView33;
    this.imageView34 = imageView34;
    this.textView69 = textView69;
  }

  /**
   * The implementation shown stores the value without scheduling a rebind.
   */
  public abstract void setFunc1(@Nullable OasisHomeListButtonDataBean func1);

  @Nullable
  public OasisHomeListButtonDataBean getFunc1() {
    return mFunc1;
  }

  /**
   * This method will bind an element of the view hierarchy
   *
   * @param view the view to bind
   * @return a new OasisHomeListRecommendItemBinding, or null if the bound view
   * does not match the expected layout.
   */
  public static OasisHomeListRecommendItemBinding bind(@NonNull View view) {
    // Uses the global default component as it is at call time. It may be null.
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
   * @return a new OasisHomeListRecommendItemBinding
   */
  @NonNull
  public static OasisHomeListRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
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
   * @return a new OasisHomeListRecommendItemBinding
   */
  @Deprecated
  @NonNull
  public static OasisHomeListRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object bindingComponent) {
    // With a null parent, attachToParent has no effect and the root's layout_ attributes are not
    // applied.
    return (OasisHomeListRecommendItemBinding)inflateInternal(inflater, R.layout.oasis_home_list_recommend_item, parent, attachToParent, bindingComponent);
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   * @param inflater LayoutInflater for inflate the new latout.
   * @return a new OasisHomeListRecommendItemBinding
   */
  @NonNull
  public static OasisHomeListRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource.
   * @param inflater LayoutInflater for inflate the new latout.
   * @param bindingComponent The plugin DataBindingComponent for this
   * databinding operation.
   * @return a new OasisHomeListRecommendItemBinding
   */
  @Deprecated
  @NonNull
  public static OasisHomeListRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates detached and without a parent. The caller must add the returned root to a view
    // group itself.
    return (OasisHomeListRecommendItemBinding)inflateInternal(inflater, R.layout.oasis_home_list_recommend_item, null, false, bindingComponent);
  }

  /**
   * This method will bind an element of the view hierarchy
   *
   * @param view the view to bind
   * @param bindingComponent The plugin DataBindingComponent for this
   * databinding operation.
   * @return a new OasisHomeListRecommendItemBinding, or null if the bound view
   * does not match the expected layout.
   */
  @Deprecated
  public static OasisHomeListRecommendItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Only a view inflated from oasis_home_list_recommend_item passes the layout check.
    return (OasisHomeListRecommendItemBinding)bind(bindingComponent, view, R.layout.oasis_home_list_recommend_item);
  }
}

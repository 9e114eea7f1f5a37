package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.oasis.R;

/**
 * Binding for one page of the recommend banner; holds the page bean, its tag, the click handler and the page position.
 */
public abstract class OasisHomeListRecommendBannerBinding extends ViewDataBinding {
  protected Object mBean;

  protected Object mTag;

  protected Object mClickHandler;

  protected Object mPosition;

  protected OasisHomeListRecommendBannerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public void setBean(@Nullable Object bean) {
    this.mBean = bean;
  }

  @Nullable
  public Object getBean() {
    return mBean;
  }

  public void setTag(@Nullable Object tag) {
    this.mTag = tag;
  }

  @Nullable
  public Object getTag() {
    return mTag;
  }

  public void setClickHandler(@Nullable Object clickHandler) {
    this.mClickHandler = clickHandler;
  }

  @Nullable
  public Object getClickHandler() {
    return mClickHandler;
  }

  public void setPosition(@Nullable Object position) {
    this.mPosition = position;
  }

  @Nullable
  public Object getPosition() {
    return mPosition;
  }

  @NonNull
  public static OasisHomeListRecommendBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRecommendBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (OasisHomeListRecommendBannerBinding)inflateInternal(inflater, R.layout.oasis_home_list_recommend_banner, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListRecommendBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisHomeListRecommendBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (OasisHomeListRecommendBannerBinding)inflateInternal(inflater, R.layout.oasis_home_list_recommend_banner, null, false, component);
  }

  public static OasisHomeListRecommendBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static OasisHomeListRecommendBannerBinding bind(@NonNull View view, @Nullable Object component) {
    return (OasisHomeListRecommendBannerBinding)bind(component, view, R.layout.oasis_home_list_recommend_banner);
  }
}

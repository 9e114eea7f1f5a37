/*
 * Gives typed access to the single LobbySuggestBannerView, topicBanner, in the
 * oasis_home_list_banner layout. It also offers static factories that inflate that layout or bind
 * to a view already inflated from it. Each overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id, using DataBindingUtil's default component when the
 * caller passes none. The root view has no public field here; the subclass keeps it privately.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.moment2.view.LobbySuggestBannerView;
import com.tencent.gamehelper.ui.oasis.R;

public abstract class OasisHomeListBannerBinding extends ViewDataBinding {
  @NonNull
  public final LobbySuggestBannerView topicBanner;

  /**
   * Called only by subclasses. It forwards the binding details to ViewDataBinding and stores the
   * banner view it was given.
   */
  protected OasisHomeListBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LobbySuggestBannerView topicBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topicBanner = topicBanner;
  }

  @NonNull
  public static OasisHomeListBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OasisHomeListBannerBinding>inflateInternal(inflater, R.layout.oasis_home_list_banner, root, attachToRoot, component);
  }

  @NonNull
  public static OasisHomeListBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OasisHomeListBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned view is detached and has no parent
    // layout params.
    return ViewDataBinding.<OasisHomeListBannerBinding>inflateInternal(inflater, R.layout.oasis_home_list_banner, null, false, component);
  }

  public static OasisHomeListBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OasisHomeListBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only when view is the root of the oasis_home_list_banner layout.
    return (OasisHomeListBannerBinding)ViewDataBinding.bind(component, view, R.layout.oasis_home_list_banner);
  }
}

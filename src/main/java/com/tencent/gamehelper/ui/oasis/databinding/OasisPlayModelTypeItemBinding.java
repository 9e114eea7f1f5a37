package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.TextView;

import com.tencent.gamehelper.ui.oasis.R;

/**
 * Binding for oasis_play_model_type_item: one mode tag.
 */
public abstract class OasisPlayModelTypeItemBinding extends ViewDataBinding {
  @Nullable
  public final TextView tag3;

  protected Object mBean;

  protected OasisPlayModelTypeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tag3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tag3 = tag3;
  }

  public void setBean(@Nullable Object bean) {
    this.mBean = bean;
  }

  @Nullable
  public Object getBean() {
    return mBean;
  }

  @NonNull
  public static OasisPlayModelTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisPlayModelTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (OasisPlayModelTypeItemBinding)inflateInternal(inflater, R.layout.oasis_play_model_type_item, root, attachToRoot, component);
  }

  @NonNull
  public static OasisPlayModelTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OasisPlayModelTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (OasisPlayModelTypeItemBinding)inflateInternal(inflater, R.layout.oasis_play_model_type_item, null, false, component);
  }

  public static OasisPlayModelTypeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static OasisPlayModelTypeItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (OasisPlayModelTypeItemBinding)bind(component, view, R.layout.oasis_play_model_type_item);
  }
}

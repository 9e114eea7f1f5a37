package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.tencent.gamehelper.ui.column.common.SectionData;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.view_column_section_item. It exposes the section background and the section's
 * name, and holds one SectionData variable.
 */
public abstract class ViewColumnSectionItemBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View tagSectionBg;

  @NonNull
  public final android.widget.TextView tagSection;

  @Bindable
  protected SectionData mData;

  protected ViewColumnSectionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View tagSectionBg, android.widget.TextView tagSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tagSectionBg = tagSectionBg;
    this.tagSection = tagSection;
  }

  /**
   * Implementations store the value in mData and schedule a rebind. Null is allowed.
   */
  public abstract void setData(@Nullable SectionData data);

  @Nullable
  public SectionData getData() {
    return mData;
  }

  @NonNull
  public static ViewColumnSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewColumnSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewColumnSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnSectionItemBinding>inflateInternal(inflater,
        R.layout.view_column_section_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewColumnSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnSectionItemBinding>inflateInternal(inflater,
        R.layout.view_column_section_item, null, false, component);
  }

  public static ViewColumnSectionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewColumnSectionItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of view_column_section_item for the cast to hold.
    return (ViewColumnSectionItemBinding)bind(component, view, R.layout.view_column_section_item);
  }
}

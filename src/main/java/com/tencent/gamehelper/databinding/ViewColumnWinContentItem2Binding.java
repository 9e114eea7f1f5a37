package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import android.widget.TextView;

import com.tencent.gamehelper.R;

/**
 * Base binding for R.layout.view_column_win_content_item2. It exposes the three texts of one winners row.
 */
public abstract class ViewColumnWinContentItem2Binding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final TextView textView46;

  @NonNull
  public final TextView textView45;

  @NonNull
  public final TextView textView47;

  protected ViewColumnWinContentItem2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView46,
      TextView textView45,
      TextView textView47) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView46 = textView46;
    this.textView45 = textView45;
    this.textView47 = textView47;
  }

  @NonNull
  public static ViewColumnWinContentItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewColumnWinContentItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewColumnWinContentItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnWinContentItem2Binding>inflateInternal(inflater,
        R.layout.view_column_win_content_item2, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewColumnWinContentItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ViewColumnWinContentItem2Binding>inflateInternal(inflater,
        R.layout.view_column_win_content_item2, null, false, component);
  }

  public static ViewColumnWinContentItem2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewColumnWinContentItem2Binding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of view_column_win_content_item2 for the cast to hold.
    return (ViewColumnWinContentItem2Binding)bind(component, view, R.layout.view_column_win_content_item2);
  }
}

/*
 * Gives typed access to the image and text views of the view_column_comment_title layout through a
 * data-binding object. Every inflate and bind overload ends in the base class's inflateInternal or
 * bind, using that layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones that take it. Both
 * view fields are final and set once by the constructor, which a subclass calls after it has
 * located the views.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

public abstract class ViewColumnCommentTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final TextView textView39;

  /**
   * The subclass passes in views it has already found in the inflated hierarchy, and
   * _localFieldCount goes to the base class for tracking observable fields.
   */
  protected ViewColumnCommentTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView13, TextView textView39) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView13 = imageView13;
    this.textView39 = textView39;
  }

  @NonNull
  public static ViewColumnCommentTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewColumnCommentTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the root comes back detached, so the caller
    // must add it to a hierarchy itself.
    return ViewDataBinding.<ViewColumnCommentTitleBinding>inflateInternal(inflater, R.layout.view_column_comment_title, null, false, component);
  }

  @NonNull
  public static ViewColumnCommentTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewColumnCommentTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ViewColumnCommentTitleBinding>inflateInternal(inflater, R.layout.view_column_comment_title, parent, attachToParent, component);
  }

  public static ViewColumnCommentTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewColumnCommentTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from view_column_comment_title, because the base
    // class resolves the binding by that layout id.
    return (ViewColumnCommentTitleBinding)bind(component, view, R.layout.view_column_comment_title);
  }
}

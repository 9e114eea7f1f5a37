/*
 * Wraps the view_column_comment_vote layout and exposes its single container view, typed as a
 * plain View. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take one.
 * Those in turn call inflateInternal or bind with the layout id. The container reference is final
 * and supplied once by a subclass constructor.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

public abstract class ViewColumnCommentVoteBinding extends ViewDataBinding {
  @NonNull
  public final View columnVoteContainer;

  /**
   * Receives the already-located container from a subclass, and passes the root and local field
   * count up to ViewDataBinding.
   */
  protected ViewColumnCommentVoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View columnVoteContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.columnVoteContainer = columnVoteContainer;
  }

  @NonNull
  public static ViewColumnCommentVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewColumnCommentVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and does not attach, so the caller owns adding the returned root
    // to a hierarchy.
    return ViewDataBinding.<ViewColumnCommentVoteBinding>inflateInternal(inflater, R.layout.view_column_comment_vote, null, false, component);
  }

  @NonNull
  public static ViewColumnCommentVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewColumnCommentVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ViewColumnCommentVoteBinding>inflateInternal(inflater, R.layout.view_column_comment_vote, parent, attachToParent, component);
  }

  public static ViewColumnCommentVoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewColumnCommentVoteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the view's layout matches view_column_comment_vote, since the
    // lookup is keyed by that layout id.
    return (ViewColumnCommentVoteBinding)bind(component, view, R.layout.view_column_comment_vote);
  }
}

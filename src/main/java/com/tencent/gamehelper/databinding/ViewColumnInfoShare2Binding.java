/*
 * Gives typed access to the views of the view_column_info_share_2 layout and holds its two bound
 * variables, a ColumnInfoData and a FeedState. The static inflate overloads create the view tree
 * from that layout, and bind wraps an existing view of it. Overloads without a component argument
 * use DataBindingUtil's default component. Both variables are set through abstract setters
 * implemented by the concrete subclass, which derives the text and visibility of these views from
 * the two objects. The getters return whatever was last set.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.column.common.ColumnInfoData;
import com.tencent.gamehelper.ui.column.common.FeedState;

public abstract class ViewColumnInfoShare2Binding extends ViewDataBinding {
  /**
   * This view and topicExpend are found by id only, and the concrete binding writes no value to
   * either of them.
   */
  @NonNull
  public final ConstraintLayout constraintLayout13;

  @NonNull
  public final ConstraintLayout topicExpend;

  @NonNull
  public final ImageView topicExpendImg;

  @NonNull
  public final TextView topicExpendText;

  @NonNull
  public final TextView topicJoin;

  @NonNull
  public final TextView topicJoinValue;

  @NonNull
  public final TextView topicReward;

  @NonNull
  public final TextView topicRewardValue;

  @NonNull
  public final TextView topicTime;

  @NonNull
  public final TextView topicTimeValue;

  /**
   * Shows the FeedState text. The subclass makes it visible only when the state is 3 or 4.
   */
  @NonNull
  public final TextView winner;

  /**
   * Holds the last ColumnInfoData passed to setData. It drives the time, participation, reward and
   * expand views.
   */
  @Bindable
  protected ColumnInfoData mData;

  /**
   * Holds the last FeedState passed to setStateData. It drives only the winner view.
   */
  @Bindable
  protected FeedState mStateData;

  /**
   * The parameter order must match the casts in the subclass constructor, which hands the views
   * over in an order that differs from their slot numbers.
   */
  protected ViewColumnInfoShare2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout13, ConstraintLayout topicExpend, ImageView topicExpendImg,
      TextView topicExpendText, TextView topicJoin, TextView topicJoinValue, TextView topicReward,
      TextView topicRewardValue, TextView topicTime, TextView topicTimeValue, TextView winner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout13 = constraintLayout13;
    this.topicExpend = topicExpend;
    this.topicExpendImg = topicExpendImg;
    this.topicExpendText = topicExpendText;
    this.topicJoin = topicJoin;
    this.topicJoinValue = topicJoinValue;
    this.topicReward = topicReward;
    this.topicRewardValue = topicRewardValue;
    this.topicTime = topicTime;
    this.topicTimeValue = topicTimeValue;
    this.winner = winner;
  }

  public abstract void setData(@Nullable ColumnInfoData data);

  @Nullable
  public ColumnInfoData getData() {
    return mData;
  }

  public abstract void setStateData(@Nullable FeedState stateData);

  @Nullable
  public FeedState getStateData() {
    return mStateData;
  }

  @NonNull
  public static ViewColumnInfoShare2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewColumnInfoShare2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewColumnInfoShare2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both the deprecated inflate paths pass R.layout.view_column_info_share_2, which ties the
    // returned binding to that layout.
    return ViewDataBinding.<ViewColumnInfoShare2Binding>inflateInternal(inflater, R.layout.view_column_info_share_2, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ViewColumnInfoShare2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewColumnInfoShare2Binding>inflateInternal(inflater, R.layout.view_column_info_share_2, null, false, component);
  }

  public static ViewColumnInfoShare2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewColumnInfoShare2Binding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view already inflated from view_column_info_share_2 instead of inflating a new one.
    return (ViewColumnInfoShare2Binding)bind(component, view, R.layout.view_column_info_share_2);
  }
}

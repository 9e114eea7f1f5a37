/*
 * Binds the view_column_dynamic layout, exposing its views as final typed fields and holding two
 * bindable inputs: a FeedState in mData and a ColumnInfoData in mData2. The feed sections, the
 * topic labels with their value texts, the buttons and the two content containers are assigned
 * once by the constructor from views a subclass has already located. The inflate and bind
 * overloads route through inflateInternal or bind with this layout id; those without a component
 * argument supply DataBindingUtil.getDefaultComponent(). The inputs are set through abstract
 * setters that a subclass implements, while the getters here only read the protected fields. As a
 * result, a setter must store its value in the matching field for the getter to return it.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.ui.moment2.section.CommentSimpleView;
import com.tencent.gamehelper.ui.moment2.section.InviteJoinGroupTipView;
import com.tencent.gamehelper.ui.moment2.section.InviteJoinInGroupView;
import com.tencent.gamehelper.ui.moment2.section.OasisActivityView;
import com.tencent.gamehelper.ui.moment2.section.OperateSimpleView;
import com.tencent.gamehelper.ui.moment2.section.SourceView;
import com.tencent.gamehelper.ui.moment2.section.TopicActivityView;

public abstract class ViewColumnDynamicBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout14;

  @NonNull
  public final OasisActivityView feedActivity;

  @NonNull
  public final CommentSimpleView feedComment;

  @NonNull
  public final FeedItemView feedItemView;

  @NonNull
  public final InviteJoinInGroupView feedJoingroup;

  @NonNull
  public final InviteJoinGroupTipView feedJoingroupTip;

  @NonNull
  public final OperateSimpleView feedOperate;

  @NonNull
  public final SourceView feedSource;

  @NonNull
  public final TitleSimpleView feedTitle;

  @NonNull
  public final TopicActivityView feedTopicActivity;

  @NonNull
  public final FrameLayout groupshareContentContainer;

  @NonNull
  public final Button publishButton;

  @NonNull
  public final Button talkButton;

  @NonNull
  public final TextView textView17;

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

  @NonNull
  public final FrameLayout voteContentContainer;

  @NonNull
  public final TextView winner;

  /**
   * The feed state bound into the layout. It stays null until setData stores a value, and getData
   * returns it as is.
   */
  @Bindable
  protected FeedState mData;

  /**
   * The column information bound into the layout. It is read back by getData2 and may be null when
   * no value has been set.
   */
  @Bindable
  protected ColumnInfoData mData2;

  /**
   * Each view argument is stored unchanged in the field of the same name, so the subclass must
   * pass them in the order of this parameter list.
   */
  protected ViewColumnDynamicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout14, OasisActivityView feedActivity,
      CommentSimpleView feedComment, FeedItemView feedItemView,
      InviteJoinInGroupView feedJoingroup, InviteJoinGroupTipView feedJoingroupTip,
      OperateSimpleView feedOperate, SourceView feedSource, TitleSimpleView feedTitle,
      TopicActivityView feedTopicActivity, FrameLayout groupshareContentContainer,
      Button publishButton, Button talkButton, TextView textView17,
      ConstraintLayout topicExpend, ImageView topicExpendImg, TextView topicExpendText,
      TextView topicJoin, TextView topicJoinValue, TextView topicReward,
      TextView topicRewardValue, TextView topicTime, TextView topicTimeValue,
      FrameLayout voteContentContainer, TextView winner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout14 = constraintLayout14;
    this.feedActivity = feedActivity;
    this.feedComment = feedComment;
    this.feedItemView = feedItemView;
    this.feedJoingroup = feedJoingroup;
    this.feedJoingroupTip = feedJoingroupTip;
    this.feedOperate = feedOperate;
    this.feedSource = feedSource;
    this.feedTitle = feedTitle;
    this.feedTopicActivity = feedTopicActivity;
    this.groupshareContentContainer = groupshareContentContainer;
    this.publishButton = publishButton;
    this.talkButton = talkButton;
    this.textView17 = textView17;
    this.topicExpend = topicExpend;
    this.topicExpendImg = topicExpendImg;
    this.topicExpendText = topicExpendText;
    this.topicJoin = topicJoin;
    this.topicJoinValue = topicJoinValue;
    this.topicReward = topicReward;
    this.topicRewardValue = topicRewardValue;
    this.topicTime = topicTime;
    this.topicTimeValue = topicTimeValue;
    this.voteContentContainer = voteContentContainer;
    this.winner = winner;
  }

  @NonNull
  public static ViewColumnDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewColumnDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated detached, with no parent, so the caller attaches the returned root.
    return ViewDataBinding.<ViewColumnDynamicBinding>inflateInternal(inflater, R.layout.view_column_dynamic, null, false, component);
  }

  @NonNull
  public static ViewColumnDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewColumnDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true, the inflated root is added to parent, and the binding still
    // refers to the layout's own root.
    return ViewDataBinding.<ViewColumnDynamicBinding>inflateInternal(inflater, R.layout.view_column_dynamic, parent, attachToParent, component);
  }

  public static ViewColumnDynamicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewColumnDynamicBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from view_column_dynamic; the returned object is the binding
    // registered for that layout id.
    return (ViewColumnDynamicBinding)bind(component, view, R.layout.view_column_dynamic);
  }

  /**
   * Implemented by a subclass. Because getData reads mData directly, the implementation has to
   * assign mData for the new value to be visible through the getter.
   */
  public abstract void setData(@Nullable FeedState data);

  @Nullable
  public FeedState getData() {
    // Returns the last value stored in mData, or null if nothing has been set.
    return mData;
  }

  /**
   * Subclass hook for the column information; getData2 returns only what the implementation places
   * in mData2.
   */
  public abstract void setData2(@Nullable ColumnInfoData data2);

  @Nullable
  public ColumnInfoData getData2() {
    // Returns mData2 as held, with no copy or default, so a null here means no column information
    // has been set.
    return mData2;
  }
}

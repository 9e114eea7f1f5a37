/*
 * Turns a ColumnInfoData and a FeedState into text, visibility, icon and single-line settings on
 * the views of view_column_info_share_2. Each setter records a dirty bit (0x1 for data, 0x2 for
 * stateData, while 0x4 means refresh everything) and requests a rebind. executeBindings then takes
 * and clears the bits and reads only what they call for. It writes the data-driven views when mask
 * 0x5 matches and the winner view when mask 0x6 matches. Within a pass it also sets local branch
 * bits, so a value needed by only one side of a condition is read only when that side is taken.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;

public class ViewColumnInfoShare2BindingImpl extends ViewColumnInfoShare2Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Views with no bound value are located by id. They take slots 8 to 11, after slots 1 to 7
    // used by the bound views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.topic_time, 8);
    sViewsWithIds.put(R.id.topic_join, 9);
    sViewsWithIds.put(R.id.topic_expend, 10);
    sViewsWithIds.put(R.id.constraintLayout13, 11);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ViewColumnInfoShare2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 12 slots are the root (0), seven bound views (1 to 7) and the four id-found views (8 to
    // 11). The private constructor casts them in superclass parameter order, for example slot 11
    // to constraintLayout13 and slot 1 to topicTimeValue.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ViewColumnInfoShare2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[5]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Only the root and the seven bound views have tags cleared. The id-found views are left as
    // they are.
    this.mboundView0.setTag(null);
    this.topicExpendImg.setTag(null);
    this.topicExpendText.setTag(null);
    this.topicJoinValue.setTag(null);
    this.topicReward.setTag(null);
    this.topicRewardValue.setTag(null);
    this.topicTimeValue.setTag(null);
    this.winner.setTag(null);
    setRootTag(root);
    // Forces a full first pass, so every bound view is set even if no variable is ever assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 lies in both masks 0x5 and 0x6, so this one bit refreshes both the data-driven views
        // and the winner view.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Dispatches on the BR id to the matching setter. Unknown ids return false, and a value of the
    // wrong type throws ClassCastException at the cast.
    boolean variableSet = true;
    if (BR.data == variableId) {
      setData((com.tencent.gamehelper.ui.column.common.ColumnInfoData) variable);
    }
    else if (BR.stateData == variableId) {
      setStateData((com.tencent.gamehelper.ui.column.common.FeedState) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable com.tencent.gamehelper.ui.column.common.ColumnInfoData Data) {
    this.mData = Data;
    synchronized(this) {
        // Only the data bit is added, so the next pass skips the FeedState reads unless 0x2 or 0x4
        // is also pending.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }
  @Override
  public void setStateData(@Nullable com.tencent.gamehelper.ui.column.common.FeedState StateData) {
    this.mStateData = StateData;
    synchronized(this) {
        // Sets only 0x2, so for this change executeBindings updates only the winner view.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.stateData);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The snapshot and clear happen under the lock, so setters that run during the pass mark
      // bits for the next pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.tencent.gamehelper.ui.column.common.ColumnInfoData data = mData;
    // These defaults stand when the matching object is null: strings stay null, booleans false and
    // state 0. This leads to the false-branch values and a GONE winner view below.
    java.lang.String stateDataStr = null;
    java.lang.String dataParticipation = null;
    com.tencent.gamehelper.ui.column.common.FeedState stateData = mStateData;
    java.lang.String dataShowTime = null;
    int stateDataState = 0;
    android.graphics.drawable.Drawable topicExpendImgAndroidDrawableCgIconDropdownDarkTopicExpendImgAndroidDrawableCgIconDropupDark = null;
    int dataExpendShowInt8Int0 = 0;
    java.lang.String topicExpendTextAndroidStringTopicExpendTopicExpendAndroidStringTopicExpend = null;
    java.lang.String dataRewardDescLong = null;
    java.lang.String dataParticipationLong = null;
    int dataExpendShowInt8Int01 = 0;
    java.lang.String dataRewardDesc = null;
    boolean dataRewardDescIsEmpty = false;
    int dataRewardDescIsEmptyInt8Int0 = 0;
    boolean dataExpendShow = false;
    java.lang.String dataParticipation3 = null;
    java.lang.String dataRewardDescLong1 = null;
    boolean dataExpend = false;
    boolean stateDataStateEqual3 = false;
    boolean stateDataStateEqual4 = false;
    boolean stateDataStateEqual3StateDataStateEqual4 = false;
    int stateDataStateEqual3StateDataStateEqual4Int0Int8 = 0;

    // 0x5 means the data bit or a full refresh. Each getter result from data is cached in a local,
    // so it is read once per pass.
    if ((dirtyFlags & 0x5L) != 0) {



                if (data != null) {
                    // read data.getShowTime()
                    dataShowTime = data.getShowTime();
                    // read data.getExpendShow()
                    dataExpendShow = data.getExpendShow();
                    // read data.getExpend()
                    dataExpend = data.getExpend();
                    // read data.getRewardDesc()
                    dataRewardDesc = data.getRewardDesc();
                }
                // Records which side of expendShow was taken as a local branch bit, kept only in
                // dirtyFlags for this pass. expendShow true makes the expand icon and text GONE,
                // and false makes them VISIBLE.
                if ((dirtyFlags & 0x5L) != 0) {
                    if(dataExpendShow) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    // When expend is true, 0x40 is among the bits set, which later enables reading
                    // getParticipation. When it is false, 0x20 and 0x800 are set, which enable
                    // getParticipationLong and getRewardDescLong. Only the side that is chosen
                    // gets fetched.
                    if(dataExpend) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                }


                // read data.getExpendShow() ? View.GONE : View.VISIBLE
                dataExpendShowInt8Int0 = ((dataExpendShow) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read data.getExpend() ? "展开" : "收起"
                topicExpendTextAndroidStringTopicExpendTopicExpendAndroidStringTopicExpend = ((dataExpend) ? ("展开") : ("收起"));
                // read data.getExpend() ? R.drawable.cg_icon_dropdown_dark : R.drawable.cg_icon_dropup_dark
                dataExpendShowInt8Int01 = ((dataExpend) ? (R.drawable.cg_icon_dropdown_dark) : (R.drawable.cg_icon_dropup_dark));
                // Resolves the drawable id against the image view's context. The icon follows
                // expend, while its visibility follows expendShow.
                topicExpendImgAndroidDrawableCgIconDropdownDarkTopicExpendImgAndroidDrawableCgIconDropupDark = androidx.appcompat.content.res.AppCompatResources.getDrawable(topicExpendImg.getContext(), dataExpendShowInt8Int01);
                // A null reward description leaves dataRewardDescIsEmpty false, so the reward
                // label and value stay VISIBLE. Only a non-null empty string hides them.
                if (dataRewardDesc != null) {
                    // read data.getRewardDesc().isEmpty()
                    dataRewardDescIsEmpty = dataRewardDesc.isEmpty();
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(dataRewardDescIsEmpty) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                // read data.getRewardDesc().isEmpty() ? View.GONE : View.VISIBLE
                dataRewardDescIsEmptyInt8Int0 = ((dataRewardDescIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0x6 means the stateData bit or a full refresh. A null stateData leaves state 0 and the
        // text null.
        if ((dirtyFlags & 0x6L) != 0) {


                if (stateData != null) {
                    // read stateData.getStr()
                    stateDataStr = stateData.getStr();
                    // read stateData.getState()
                    stateDataState = stateData.getState();
                }


                // read stateData.getState() == 3
                stateDataStateEqual3 = (stateDataState) == (3);
                // For example, state 3 sets branch bit 0x400, so the state == 4 test is skipped.
                // State 4 sets 0x200, so that test runs below and yields true.
                if ((dirtyFlags & 0x6L) != 0) {
                    if(stateDataStateEqual3) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
        }
        // the following reads depend on the branch flags set above
        if ((dirtyFlags & 0x40L) != 0) {

                if (data != null) {
                    // read data.getParticipation()
                    dataParticipation = data.getParticipation();
                }
        }
        // Reached only when the state is not 3, so the second comparison runs only when the first
        // one does not decide the result.
        if ((dirtyFlags & 0x200L) != 0) {

                // read stateData.getState() == 4
                stateDataStateEqual4 = (stateDataState) == (4);
        }
        if ((dirtyFlags & 0x800L) != 0) {

                if (data != null) {
                    // read data.getRewardDescLong()
                    dataRewardDescLong = data.getRewardDescLong();
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {

                if (data != null) {
                    // read data.getParticipationLong()
                    dataParticipationLong = data.getParticipationLong();
                }
        }

        // Chooses getParticipation and getRewardDesc when expend is true, and the Long variants
        // read above when it is false.
        if ((dirtyFlags & 0x5L) != 0) {

                // read data.getExpend() ? data.getParticipation() : data.getParticipationLong()
                dataParticipation3 = ((dataExpend) ? (dataParticipation) : (dataParticipationLong));
                // read data.getExpend() ? data.getRewardDesc() : data.getRewardDescLong()
                dataRewardDescLong1 = ((dataExpend) ? (dataRewardDesc) : (dataRewardDescLong));
        }
        // The winner view is VISIBLE for state 3 or 4 and GONE for any other value, including the
        // 0 left by a null stateData.
        if ((dirtyFlags & 0x6L) != 0) {

                // read stateData.getState() == 3 ? true : stateData.getState() == 4
                stateDataStateEqual3StateDataStateEqual4 = ((stateDataStateEqual3) ? (true) : (stateDataStateEqual4));
                if ((dirtyFlags & 0x6L) != 0) {
                    if(stateDataStateEqual3StateDataStateEqual4) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read (stateData.getState() == 3 || stateData.getState() == 4) ? View.VISIBLE : View.GONE
                stateDataStateEqual3StateDataStateEqual4Int0Int8 = ((stateDataStateEqual3StateDataStateEqual4) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // Every write comes after all the reads, so the views in this block reflect the same
            // snapshot of data.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.topicExpendImg, topicExpendImgAndroidDrawableCgIconDropdownDarkTopicExpendImgAndroidDrawableCgIconDropupDark);
            this.topicExpendImg.setVisibility(dataExpendShowInt8Int0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topicExpendText, topicExpendTextAndroidStringTopicExpendTopicExpendAndroidStringTopicExpend);
            this.topicExpendText.setVisibility(dataExpendShowInt8Int0);
            // setSingleLine follows expend: true forces one line, matching the short participation
            // and reward strings chosen above.
            this.topicJoinValue.setSingleLine(dataExpend);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topicJoinValue, dataParticipation3);
            // The reward label and its value share one visibility value, so they appear and
            // disappear together.
            this.topicReward.setVisibility(dataRewardDescIsEmptyInt8Int0);
            this.topicRewardValue.setSingleLine(dataExpend);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topicRewardValue, dataRewardDescLong1);
            this.topicRewardValue.setVisibility(dataRewardDescIsEmptyInt8Int0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topicTimeValue, dataShowTime);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The winner text goes through the app's CommonBindingAdapter.setSpanText rather than
            // plain setText, so its formatting is defined in that adapter.
            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setSpanText(this.winner, stateDataStr);
            this.winner.setVisibility(stateDataStateEqual3StateDataStateEqual4Int0Int8);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): stateData
        flag 2 (0x4L): null
      flag mapping end*/
}

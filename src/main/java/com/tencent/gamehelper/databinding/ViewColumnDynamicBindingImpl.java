/*
 * Binds a topic column header and its feed item to two view-model objects. A FeedState drives the
 * publish and talk buttons and the winner label, and a ColumnInfoData drives the expand arrow and
 * the participation, reward and time rows. Each setter stores its value, sets a dirty bit (0x1 for
 * the FeedState, 0x2 for the ColumnInfoData, while invalidateAll sets 0x4) and requests a rebind.
 * executeBindings later takes and clears those bits under the instance lock, then rewrites only
 * the views whose source is dirty. Extra bits added to its local copy decide which getters are
 * read at all, so the short and long text getters run only for the branch that displays them.
 */
package com.tencent.gamehelper.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter;
import com.tencent.gamehelper.ui.column.common.ColumnInfoData;
import com.tencent.gamehelper.ui.column.common.FeedState;

public class ViewColumnDynamicBindingImpl extends ViewColumnDynamicBinding  {

    /**
     * Stays null because the layout pulls in no included layouts that need their own binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have ids but no binding expression, with their slot in the 26-entry
        // bindings array (slots 11 to 25); the bound views fill slots 0 to 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout14, 11);
        sViewsWithIds.put(R.id.topic_time, 12);
        sViewsWithIds.put(R.id.topic_expend, 13);
        sViewsWithIds.put(R.id.textView17, 14);
        sViewsWithIds.put(R.id.feedItemView, 15);
        sViewsWithIds.put(R.id.feed_title, 16);
        sViewsWithIds.put(R.id.vote_content_container, 17);
        sViewsWithIds.put(R.id.groupshare_content_container, 18);
        sViewsWithIds.put(R.id.feed_topic_activity, 19);
        sViewsWithIds.put(R.id.feed_activity, 20);
        sViewsWithIds.put(R.id.feed_joingroup_tip, 21);
        sViewsWithIds.put(R.id.feed_joingroup, 22);
        sViewsWithIds.put(R.id.feed_source, 23);
        sViewsWithIds.put(R.id.feed_operate, 24);
        sViewsWithIds.put(R.id.feed_comment, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Public entry point: mapBindings walks the inflated root once and fills a 26-slot array with
     * every view it finds, which the private constructor then casts into the typed fields.
     */
    public ViewColumnDynamicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * The cast order must match the parameter order of the superclass constructor; a slot index
     * that points at the wrong view type fails here with a ClassCastException. The 0 passed up
     * means no observable fields are tracked.
     */
    private ViewColumnDynamicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.tencent.gamehelper.ui.moment2.section.OasisActivityView) bindings[20]
            , (com.tencent.gamehelper.ui.moment2.section.CommentSimpleView) bindings[25]
            , (com.tencent.gamehelper.ui.moment2.feed.FeedItemView) bindings[15]
            , (com.tencent.gamehelper.ui.moment2.section.InviteJoinInGroupView) bindings[22]
            , (com.tencent.gamehelper.ui.moment2.section.InviteJoinGroupTipView) bindings[21]
            , (com.tencent.gamehelper.ui.moment2.section.OperateSimpleView) bindings[24]
            , (com.tencent.gamehelper.ui.moment2.section.SourceView) bindings[23]
            , (com.tencent.gamehelper.ui.moment.section.TitleSimpleView) bindings[16]
            , (com.tencent.gamehelper.ui.moment2.section.TopicActivityView) bindings[19]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Bound views carry a marker tag that mapBindings used to find their slot; clearing it
        // once they are stored leaves each view's tag free for other code.
        this.mboundView0.setTag(null);
        this.publishButton.setTag(null);
        this.talkButton.setTag(null);
        this.topicExpendImg.setTag(null);
        this.topicExpendText.setTag(null);
        this.topicJoin.setTag(null);
        this.topicJoinValue.setTag(null);
        this.topicReward.setTag(null);
        this.topicRewardValue.setTag(null);
        this.topicTimeValue.setTag(null);
        this.winner.setTag(null);
        // Registers this binding on the root view so a later bind call on the same view can find
        // it again.
        setRootTag(root);
        // Forces a first full bind, so every bound view is written even if neither setter is ever
        // called.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x4 alone, which passes both the 0x5 and the 0x6 masks in
     * executeBindings and so refreshes every view group.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true as long as any dirty bit is still waiting for executeBindings to clear it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter and returns false for any other id so the caller
     * can tell it was ignored; a value of the wrong type for a known id throws ClassCastException
     * at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((FeedState) variable);
        }
        else if (BR.data2 == variableId) {
            setData2((ColumnInfoData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the dirty bit is raised, so the rebind that follows always reads
     * the new value; null is allowed and binds as state 0 with no text.
     */
    public void setData(@Nullable FeedState Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    /**
     * Same order as setData, but it marks bit 0x2, so only the expand, participation, reward and
     * time views are refreshed.
     */
    public void setData2(@Nullable ColumnInfoData Data2) {
        this.mData2 = Data2;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data2);
        super.requestRebind();
    }

    /**
     * Always false, because neither variable is observed field by field; changes reach the views
     * only through the two setters or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that runs during this pass leaves its
        // bit in place for the next rebind instead of having it lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep this pass consistent even if a setter replaces a field while it runs.
        FeedState mData = this.mData;
        ColumnInfoData mData2 = this.mData2;

        java.lang.String dataGetStr = null;
        int dataState = 0;
        boolean dataStateInt1 = false;
        boolean dataStateInt2 = false;
        boolean dataStateInt3 = false;
        boolean dataStateInt4 = false;
        boolean dataStateInt3DataStateInt4 = false;
        boolean dataStateInt3DataStateInt2 = false;
        boolean winnerShown = false;
        int dataStateInt1ViewVISIBLEViewGONE = 0;
        int winnerViewVISIBLEViewGONE = 0;
        boolean data2GetExpend = false;
        boolean data2GetExpendShow = false;
        java.lang.String data2GetShowTime = null;
        Drawable topicExpendImgDrawable = null;
        int data2ExpendShowViewGONEViewVISIBLE = 0;
        int data2ExpendViewGONEViewVISIBLE = 0;
        java.lang.String data2GetRewardDesc = null;
        java.lang.String data2GetParticipation = null;
        java.lang.String data2GetRewardDescLong = null;
        java.lang.String data2GetParticipationLong = null;
        java.lang.String data2ExpendParticipation = null;
        java.lang.String data2ExpendRewardDesc = null;

        // 0x5 means the FeedState changed or everything was invalidated. A null FeedState leaves
        // the state at 0 and the string null, so all the state tests below are false.
        if ((dirtyFlags & 0x5L) != 0) {

                if (mData != null) {
                    // read data.getStr()
                    dataGetStr = mData.getStr();
                    // read data.getState()
                    dataState = mData.getState();
                }

                // Only states 1 and 3 are tested here; 2 and 4 are checked later, and only when
                // the state is not 3.
                dataStateInt1 = (dataState) == (1);
                dataStateInt3 = (dataState) == (3);
                if((dirtyFlags & 0x5L) != 0) {
                    if(dataStateInt1) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // When the state is not 3, bits 0x80 and 0x8000 make the later state-4 and state-2
                // tests run; for state 3 both stay false because state 3 already decides the
                // outcome.
                if((dirtyFlags & 0x5L) != 0) {
                    if(dataStateInt3) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x8000L;
                    }
                }
                // read data.getState() == 1 ? View.VISIBLE : View.GONE
                dataStateInt1ViewVISIBLEViewGONE = ((dataStateInt1) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x6 means the ColumnInfoData changed or everything was invalidated. With a null
        // ColumnInfoData both flags read false, so the arrow shows the drop-up icon, the rows stay
        // visible and their texts are null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (mData2 != null) {
                    // read data2.getExpend()
                    data2GetExpend = mData2.getExpend();
                    // read data2.getExpendShow()
                    data2GetExpendShow = mData2.getExpendShow();
                    // read data2.getShowTime()
                    data2GetShowTime = mData2.getShowTime();
                }
                // An expanded value raises 0x40 and 0x400, which later read the short
                // participation and reward getters; a collapsed value raises 0x20 and 0x200 for
                // the long ones.
                if((dirtyFlags & 0x6L) != 0) {
                    if(data2GetExpend) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(data2GetExpendShow) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }

                // read data2.getExpend() ? R.drawable.cg_icon_dropdown_dark : R.drawable.cg_icon_dropup_dark
                topicExpendImgDrawable = AppCompatResources.getDrawable(topicExpendImg.getContext(),
                        (data2GetExpend) ? (R.drawable.cg_icon_dropdown_dark) : (R.drawable.cg_icon_dropup_dark));
                // read data2.getExpendShow() ? View.GONE : View.VISIBLE
                data2ExpendShowViewGONEViewVISIBLE = ((data2GetExpendShow) ? (View.GONE) : (View.VISIBLE));
                if((dirtyFlags & 0x6L) != 0) {
                    if(data2GetExpend) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // read data2.getExpend() ? View.GONE : View.VISIBLE
                data2ExpendViewGONEViewVISIBLE = ((data2GetExpend) ? (View.GONE) : (View.VISIBLE));
        }

        // Runs only when getExpend returned true, because only the short reward text is shown in
        // that case.
        if ((dirtyFlags & 0x400L) != 0) {
                if (mData2 != null) {
                    // read data2.getRewardDesc()
                    data2GetRewardDesc = mData2.getRewardDesc();
                }
        }
        // For example state 4 gives true here, while for state 3 this line is skipped and the
        // value stays false.
        if ((dirtyFlags & 0x80L) != 0) {
                // read data.getState() == 4
                dataStateInt4 = (dataState) == (4);
        }
        if ((dirtyFlags & 0x40L) != 0) {
                if (mData2 != null) {
                    // read data2.getParticipation()
                    data2GetParticipation = mData2.getParticipation();
                }
        }
        // Also skipped for state 3, so state 2 is the only case that makes this true.
        if ((dirtyFlags & 0x8000L) != 0) {
                // read data.getState() == 2
                dataStateInt2 = (dataState) == (2);
        }
        // Runs only when getExpend returned false; the matching long participation text is read
        // below under bit 0x20.
        if ((dirtyFlags & 0x200L) != 0) {
                if (mData2 != null) {
                    // read data2.getRewardDescLong()
                    data2GetRewardDescLong = mData2.getRewardDescLong();
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {
                if (mData2 != null) {
                    // read data2.getParticipationLong()
                    data2GetParticipationLong = mData2.getParticipationLong();
                }
        }

        // Picks the short or long text to match the expand flag. For example getExpend true with
        // the null-safe reads above gives getParticipation and getRewardDesc, while false gives
        // their long forms.
        if ((dirtyFlags & 0x6L) != 0) {
                // read data2.getExpend() ? data2.getParticipation() : data2.getParticipationLong()
                data2ExpendParticipation = ((data2GetExpend) ? (data2GetParticipation) : (data2GetParticipationLong));
                // read data2.getExpend() ? data2.getRewardDesc() : data2.getRewardDescLong()
                data2ExpendRewardDesc = ((data2GetExpend) ? (data2GetRewardDesc) : (data2GetRewardDescLong));
        }
        // Traced by state: 3 gives clickable true at once; 4 gives clickable true through the
        // state-4 test; 2 gives clickable false but the shown-check value true; 1 and 0 give both
        // false.
        if ((dirtyFlags & 0x5L) != 0) {

                // winner is clickable for state 3 or 4
                dataStateInt3DataStateInt4 = ((dataStateInt3) ? (true) : (dataStateInt4));
                dataStateInt3DataStateInt2 = ((dataStateInt3) ? (true) : (dataStateInt2));
                if((dirtyFlags & 0x5L) != 0) {
                    if(dataStateInt3DataStateInt4) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(dataStateInt3DataStateInt2) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
        }
        // The state-4 test is repeated when neither state 3 nor 2 matched, because the first test
        // ran only under bit 0x80 and winnerShown needs it.
        if ((dirtyFlags & 0x80000L) != 0) {
                // read data.getState() == 4
                dataStateInt4 = (dataState) == (4);
        }
        // For example state 1 makes winnerShown false, so the winner label is GONE while the
        // publish and talk buttons are VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {

                // winner is shown for state 2, 3 or 4
                winnerShown = ((dataStateInt3DataStateInt2) ? (true) : (dataStateInt4));
                if((dirtyFlags & 0x5L) != 0) {
                    if(winnerShown) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                winnerViewVISIBLEViewGONE = ((winnerShown) ? (View.VISIBLE) : (View.GONE));
        }
        // View writes come after every value is computed; the winner text goes through
        // CommonBindingAdapter.setSpanText, and a null FeedState passes it a null string.
        if ((dirtyFlags & 0x5L) != 0) {

            this.publishButton.setVisibility(dataStateInt1ViewVISIBLEViewGONE);
            this.talkButton.setVisibility(dataStateInt1ViewVISIBLEViewGONE);
            this.winner.setClickable(dataStateInt3DataStateInt4);
            this.winner.setVisibility(winnerViewVISIBLEViewGONE);
            CommonBindingAdapter.setSpanText(this.winner, dataGetStr);
        }
        // One expand flag drives both the visibility of the join and reward rows and whether their
        // values are single line. The expand arrow and its text share the visibility taken from
        // getExpendShow instead.
        if ((dirtyFlags & 0x6L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.topicExpendImg, topicExpendImgDrawable);
            this.topicExpendImg.setVisibility(data2ExpendShowViewGONEViewVISIBLE);
            this.topicExpendText.setVisibility(data2ExpendShowViewGONEViewVISIBLE);
            this.topicJoin.setVisibility(data2ExpendViewGONEViewVISIBLE);
            this.topicJoinValue.setVisibility(data2ExpendViewGONEViewVISIBLE);
            this.topicJoinValue.setSingleLine(data2GetExpend);
            TextViewBindingAdapter.setText(this.topicJoinValue, data2ExpendParticipation);
            this.topicReward.setVisibility(data2ExpendViewGONEViewVISIBLE);
            this.topicRewardValue.setSingleLine(data2GetExpend);
            this.topicRewardValue.setVisibility(data2ExpendViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.topicRewardValue, data2ExpendRewardDesc);
            TextViewBindingAdapter.setText(this.topicTimeValue, data2GetShowTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

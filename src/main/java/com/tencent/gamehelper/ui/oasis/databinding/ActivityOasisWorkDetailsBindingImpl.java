/*
 * Binds one WOasisPlayDetailsResponse onto the views of the work-details screen. The constructor
 * looks up 56 views, hands them to the superclass and schedules a first pass. setMainData stores a
 * new response and asks for another pass, and executeBindings copies text and visibility into the
 * views. One dirty-flag word, guarded by the object's monitor, links these steps: bit 0x1 means
 * the response changed, 0x2 means everything must be redrawn, and executeBindings acts when either
 * is set. All label text and GONE/VISIBLE choices are worked out from the response before any view
 * is touched, and a null response leaves every derived value at its default.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.ui.oasis.BR;
import com.tencent.gamehelper.ui.oasis.R;

public class ActivityOasisWorkDetailsBindingImpl extends ActivityOasisWorkDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array built by mapBindings. Slots 20 to 55 are
        // listed here, while slots 0 to 19, the views that receive bound values, are not, so the
        // array size passed to mapBindings must stay at least one past 55.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView66, 20);
        sViewsWithIds.put(R.id.exception_layout, 21);
        sViewsWithIds.put(R.id.content, 22);
        sViewsWithIds.put(R.id.main_content, 23);
        sViewsWithIds.put(R.id.appbar, 24);
        sViewsWithIds.put(R.id.collapsingToolbar, 25);
        sViewsWithIds.put(R.id.constraintLayout19, 26);
        sViewsWithIds.put(R.id.bannerBg, 27);
        sViewsWithIds.put(R.id.imageView3, 28);
        sViewsWithIds.put(R.id.imageView3123, 29);
        sViewsWithIds.put(R.id.constraintLayout24, 30);
        sViewsWithIds.put(R.id.avatarlayout, 31);
        sViewsWithIds.put(R.id.avatar2, 32);
        sViewsWithIds.put(R.id.tag1_layout, 33);
        sViewsWithIds.put(R.id.tag2_layout, 34);
        sViewsWithIds.put(R.id.tag3_layout, 35);
        sViewsWithIds.put(R.id.start_game, 36);
        sViewsWithIds.put(R.id.textView59, 37);
        sViewsWithIds.put(R.id.constraintLayout27, 38);
        sViewsWithIds.put(R.id.constraintLayout28, 39);
        sViewsWithIds.put(R.id.constraintLayout29, 40);
        sViewsWithIds.put(R.id.textView56, 41);
        sViewsWithIds.put(R.id.expan_text, 42);
        sViewsWithIds.put(R.id.pack_text, 43);
        sViewsWithIds.put(R.id.textView62, 44);
        sViewsWithIds.put(R.id.constraintLayout30, 45);
        sViewsWithIds.put(R.id.indicator, 46);
        sViewsWithIds.put(R.id.new_hot_tag, 47);
        sViewsWithIds.put(R.id.hot_tag, 48);
        sViewsWithIds.put(R.id.new_tag, 49);
        sViewsWithIds.put(R.id.viewpager, 50);
        sViewsWithIds.put(R.id.actionbar, 51);
        sViewsWithIds.put(R.id.actionbarbg, 52);
        sViewsWithIds.put(R.id.actionbarLeft, 53);
        sViewsWithIds.put(R.id.actionbarRight, 54);
        sViewsWithIds.put(R.id.float_moment_submit_entry, 55);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll call replaces this with 0x2
     * before any pass runs.
     */
    private long mDirtyFlags = -1L;
    public ActivityOasisWorkDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 56 is one past the highest slot in sViewsWithIds (55); the array it returns feeds the
        // private constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    private ActivityOasisWorkDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the observable field count and the views in the order the superclass
        // constructor takes them; each cast must match the view type at that slot, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[51]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[52]
            , (com.google.android.material.appbar.AppBarLayout) bindings[24]
            , (android.widget.TextView) bindings[6]
            , (com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup) bindings[32]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[45]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[22]
            , (com.tencent.gamehelper.widget.ExceptionLayout) bindings[21]
            , (android.widget.TextView) bindings[42]
            , (com.tencent.gamehelper.ui.moment.view.FloatSubmitMomentEntryView) bindings[55]
            , (android.widget.TextView) bindings[48]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (com.tencent.common.ui.SegmentedControlView) bindings[46]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (androidx.viewpager.widget.ViewPager) bindings[50]
            );
        // Clears the tags that mapBindings used to locate each of the 20 views in slots 0 to 19,
        // the ones executeBindings writes to.
        this.actionBarTitle.setTag(null);
        this.autherName.setTag(null);
        this.bannerLike.setTag(null);
        this.bannerLikeWord.setTag(null);
        this.bannerPlay.setTag(null);
        this.bannerPlayWord.setTag(null);
        this.imageView23.setTag(null);
        this.playContenxtText.setTag(null);
        this.playContenxtText2.setTag(null);
        this.publishTime.setTag(null);
        this.roleName.setTag(null);
        this.rootLayout.setTag(null);
        this.tag1.setTag(null);
        this.tag2.setTag(null);
        this.tag3.setTag(null);
        this.textView14.setTag(null);
        this.textView55.setTag(null);
        this.textView60.setTag(null);
        this.titleName.setTag(null);
        this.updateTime.setTag(null);
        // Attaches this binding to the root view so a later lookup on the same root finds it.
        setRootTag(root);
        // Marks everything dirty so the first pass fills the views even if setMainData is never
        // called; with no response set, that pass binds the defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because executeBindings treats 0x1 and 0x2 alike
                // through its 0x3 mask, so 0x2 alone is enough.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value, counts as a pending pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the mainData id is accepted and any other id returns false; the value is cast
        // unchecked, so an object of another type throws ClassCastException.
        if (BR.mainData == variableId) {
            setMainData((com.tencent.gamehelper.ui.oasis.workdetails.net.WOasisPlayDetailsResponse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainData(@Nullable com.tencent.gamehelper.ui.oasis.workdetails.net.WOasisPlayDetailsResponse MainData) {
        // The field is written before the flag and the rebind request, so the pass requested below
        // reads the new response.
        this.mMainData = MainData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding's mainData property, then schedules a pass.
        notifyPropertyChanged(BR.mainData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (0 was passed as the field count), so there is
        // never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a setMainData arriving during this
        // pass sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tencent.gamehelper.ui.oasis.workdetails.net.WOasisPlayDetailsResponse mainData = mMainData;
        java.lang.String mainDataDescJavaLangObjectNullMainDataDesc = null;
        java.lang.String mainDataLikeCountShowUnit = null;
        java.lang.String stringValueOfMainDataScore = null;
        java.lang.String mainDataLikeCountShow = null;
        java.lang.String mainDataCreateTimeShow = null;
        java.lang.String mainDataGetShowName = null;
        java.lang.String mainDataUgcmName = null;
        java.lang.String mainDataGetShowRoleName = null;
        double mainDataScore = 0;
        java.lang.String mainDataPlayCountShow = null;
        java.lang.String publishMainDataCreateTimeShow = null;
        int publishTimeVisibleViewVISIBLEViewGONE = 0;
        long mainDataUserId = 0;
        boolean mainDataUserIdIsZero = false;
        int mainDataSUserIdVISIBLEViewGONE = 0;
        java.lang.String updateMainDataUpdateTimeShow = null;
        java.lang.String updateTimeVisibleViewVISIBLEViewGONE = null;
        java.lang.String mainDataTag1 = null;
        java.lang.String mainDataTag3 = null;
        int bannerVisibleViewVISIBLEViewGONE = 0;
        boolean isEmptyUpdateTime = false;
        java.lang.String mainDataTag2 = null;
        boolean mainDataSScoreVISIBLEViewGONE = false;
        java.lang.String mainDataPlayCountShowUnit = null;
        int updateTimeVisibleViewVISIBLEViewGONE1 = 0;

        // Every derived value is computed only when bit 0x1 or 0x2 is set. With a null mainData
        // the locals keep their defaults: null strings, score 0.0 and userId 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if (mainData != null) {
                // read mainData.desc
                mainDataDescJavaLangObjectNullMainDataDesc = mainData.desc;
                // read mainData.likeCountShowUnit
                mainDataLikeCountShowUnit = mainData.likeCountShowUnit;
                // read mainData.playCountShow
                mainDataPlayCountShow = mainData.playCountShow;
                // read mainData.playCountShowUnit
                mainDataPlayCountShowUnit = mainData.playCountShowUnit;
                // read mainData.score
                mainDataScore = mainData.score;
                // read mainData.likeCountShow
                mainDataLikeCountShow = mainData.likeCountShow;
                // read mainData.tag2
                mainDataTag2 = mainData.tag2;
                // read mainData.createTimeShow
                mainDataCreateTimeShow = mainData.createTimeShow;
                // read mainData.getShowName
                mainDataGetShowName = mainData.getShowName();
                // read mainData.ugcmName
                mainDataUgcmName = mainData.ugcmName;
                // read mainData.getShowRoleName
                mainDataGetShowRoleName = mainData.getShowRoleName();
                // read mainData.userId
                mainDataUserId = mainData.userId;
                // read mainData.updateTimeShow
                updateMainDataUpdateTimeShow = mainData.updateTimeShow;
                // read mainData.tag1
                mainDataTag1 = mainData.tag1;
                // read mainData.tag3
                mainDataTag3 = mainData.tag3;
            }


            // read String.valueOf(mainData.score)
            stringValueOfMainDataScore = java.lang.String.valueOf(mainDataScore);
            // read (mainData.score) == (0.0)
            mainDataSScoreVISIBLEViewGONE = (mainDataScore) == (0.0);
            // read ("发布时间：") + (mainData.createTimeShow)
            publishMainDataCreateTimeShow = ("发布时间：") + (mainDataCreateTimeShow);
            // read (mainData.userId) == (0)
            mainDataUserIdIsZero = (mainDataUserId) == (0);
            // read ("最近更新：") + (mainData.updateTimeShow)
            updateTimeVisibleViewVISIBLEViewGONE = ("最近更新：") + (updateMainDataUpdateTimeShow);
            // read mainData.updateTimeShow.isEmpty(), false when it is null
            isEmptyUpdateTime = (updateMainDataUpdateTimeShow != null) && updateMainDataUpdateTimeShow.isEmpty();
        // Records on the local copy which branch of the score test was taken; the field itself was
        // already cleared above.
        if((dirtyFlags & 0x3L) != 0) {
            // Example: score 8.5 gives imageView23, textView55 and textView60 VISIBLE, with
            // textView55 reading "8.5", and textView14 GONE; a score of exactly 0.0, also the
            // value for a null response, flips all four.
            if(mainDataSScoreVISIBLEViewGONE) {
                    dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x100L;
            }
        }

        // read (mainData.score) == (0.0) ? (View.VISIBLE) : (View.GONE)
        publishTimeVisibleViewVISIBLEViewGONE = ((mainDataSScoreVISIBLEViewGONE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // read (mainData.score) == (0.0) ? (View.GONE) : (View.VISIBLE)
            bannerVisibleViewVISIBLEViewGONE = ((mainDataSScoreVISIBLEViewGONE) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        if((dirtyFlags & 0x3L) != 0) {
            // A userId of 0, which is also the value when mainData is null, makes roleName GONE
            // below; any other id shows it.
            if(mainDataUserIdIsZero) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            // Only an empty updateTimeShow hides updateTime. A null one gives isEmptyUpdateTime
            // false, so the label stays VISIBLE and, by string concatenation, reads the prefix
            // followed by "null".
            if(isEmptyUpdateTime) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }

        // read (mainData.userId) == (0) ? (View.GONE) : (View.VISIBLE)
        mainDataSUserIdVISIBLEViewGONE = ((mainDataUserIdIsZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

        // read mainData.updateTimeShow.isEmpty() ? (View.GONE) : (View.VISIBLE)
        updateTimeVisibleViewVISIBLEViewGONE1 = ((isEmptyUpdateTime) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Views are written under the same mask as the computation above, so a pass with no flags
        // set leaves every view as it was.
        if ((dirtyFlags & 0x3L) != 0) {

            // ugcmName goes to both actionBarTitle and titleName; the adapter skips the write when
            // the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionBarTitle, mainDataUgcmName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.autherName, mainDataGetShowName);
            // bannerLike and bannerLikeWord take the play count and its unit, while bannerPlay and
            // bannerPlayWord take the like count and its unit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bannerLike, mainDataPlayCountShow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bannerLikeWord, mainDataPlayCountShowUnit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bannerPlay, mainDataLikeCountShow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bannerPlayWord, mainDataLikeCountShowUnit);
            // imageView23, textView55 and textView60 share one visibility value driven by the
            // score test.
            this.imageView23.setVisibility(bannerVisibleViewVISIBLEViewGONE);
            // desc is shown in two text views at once.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playContenxtText, mainDataDescJavaLangObjectNullMainDataDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playContenxtText2, mainDataDescJavaLangObjectNullMainDataDesc);
            // String concatenation turns a null createTimeShow into the text "null" after the
            // prefix.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.publishTime, publishMainDataCreateTimeShow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.roleName, mainDataGetShowRoleName);
            // roleName gets its text even when the userId test hides it.
            this.roleName.setVisibility(mainDataSUserIdVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag1, mainDataTag1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag2, mainDataTag2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag3, mainDataTag3);
            // textView14 uses the opposite of the score visibility, so it shows only when score is
            // 0.0.
            this.textView14.setVisibility(publishTimeVisibleViewVISIBLEViewGONE);
            this.textView55.setVisibility(bannerVisibleViewVISIBLEViewGONE);
            // The score text is set even while textView55 is hidden, for example "0.0" for a zero
            // score.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView55, stringValueOfMainDataScore);
            this.textView60.setVisibility(bannerVisibleViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleName, mainDataUgcmName);
            // Text and visibility of updateTime both come from the same updateTimeShow value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updateTime, updateTimeVisibleViewVISIBLEViewGONE);
            this.updateTime.setVisibility(updateTimeVisibleViewVISIBLEViewGONE1);
        }
    }
}

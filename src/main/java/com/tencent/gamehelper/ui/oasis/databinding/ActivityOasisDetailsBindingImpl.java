/*
 * Binds one DetailsMainBean, held in mMainData, to the views of this layout. Text views get the
 * bean's strings, and several containers and icons are set to VISIBLE or GONE from its booleans
 * and from whether its star and tag names are empty. The constructor resolves the views into a
 * 77-slot array through mapBindings, hands them to the superclass, clears tags, tags the root and
 * calls invalidateAll. setMainData (or setVariable) stores the bean and sets dirty bit 0x1, and
 * invalidateAll sets 0x2; both then call requestRebind. The library later runs executeBindings,
 * which takes and clears those bits under the object's lock, reads the bean once, derives every
 * value and writes every bound view.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.ui.oasis.BR;
import com.tencent.gamehelper.ui.oasis.R;

/**
 * The view fields written here, such as constraintLayout25 or titleName, and mMainData are not
 * declared in this class; they belong to the superclass and are filled from the bindings array in
 * the private constructor.
 */
public class ActivityOasisDetailsBindingImpl extends ActivityOasisDetailsBinding {

    /**
     * Null because no included layout needs its own nested binding, so mapBindings creates none.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that mapBindings finds by id; slots
     * 23 to 76 are filled this way, and slots 0 to 22 are left for views it finds by their binding
     * tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Every slot here must be unique and below 77, the array size passed to mapBindings, and
        // must match the type that the private constructor casts that slot to.
        sViewsWithIds.put(R.id.textView66, 23);
        sViewsWithIds.put(R.id.exception_layout, 24);
        sViewsWithIds.put(R.id.content, 25);
        sViewsWithIds.put(R.id.main_content, 26);
        sViewsWithIds.put(R.id.appbar, 27);
        sViewsWithIds.put(R.id.collapsingToolbar, 28);
        sViewsWithIds.put(R.id.constraintLayout19, 29);
        sViewsWithIds.put(R.id.bannerViewpager, 30);
        sViewsWithIds.put(R.id.banner_indicator, 31);
        sViewsWithIds.put(R.id.constraintLayout24, 32);
        sViewsWithIds.put(R.id.time_icon, 33);
        sViewsWithIds.put(R.id.tag1, 34);
        sViewsWithIds.put(R.id.imageView24, 35);
        sViewsWithIds.put(R.id.tag2, 36);
        sViewsWithIds.put(R.id.imageView25, 37);
        sViewsWithIds.put(R.id.tag3, 38);
        sViewsWithIds.put(R.id.imageView26, 39);
        sViewsWithIds.put(R.id.start_game, 40);
        sViewsWithIds.put(R.id.textView59, 41);
        sViewsWithIds.put(R.id.constraintLayout33, 42);
        sViewsWithIds.put(R.id.constraintLayout27, 43);
        sViewsWithIds.put(R.id.constraintLayout34, 44);
        sViewsWithIds.put(R.id.imageView21, 45);
        sViewsWithIds.put(R.id.constraintLayout28, 46);
        sViewsWithIds.put(R.id.constraintLayout29, 47);
        sViewsWithIds.put(R.id.textView56, 48);
        sViewsWithIds.put(R.id.publishComment, 49);
        sViewsWithIds.put(R.id.publishCommentIcon, 50);
        sViewsWithIds.put(R.id.expan_text, 51);
        sViewsWithIds.put(R.id.pack_text, 52);
        sViewsWithIds.put(R.id.imageView31, 53);
        sViewsWithIds.put(R.id.textView65, 54);
        sViewsWithIds.put(R.id.notice_right_icon, 55);
        sViewsWithIds.put(R.id.sendToGame, 56);
        sViewsWithIds.put(R.id.imageView40, 57);
        sViewsWithIds.put(R.id.imageView32, 58);
        sViewsWithIds.put(R.id.textView70, 59);
        sViewsWithIds.put(R.id.textView62, 60);
        sViewsWithIds.put(R.id.constraintLayout30, 61);
        sViewsWithIds.put(R.id.indicator, 62);
        sViewsWithIds.put(R.id.new_hot_tag, 63);
        sViewsWithIds.put(R.id.hot_tag, 64);
        sViewsWithIds.put(R.id.new_tag, 65);
        sViewsWithIds.put(R.id.viewpager, 66);
        sViewsWithIds.put(R.id.constraintLayout37, 67);
        sViewsWithIds.put(R.id.input_btn, 68);
        sViewsWithIds.put(R.id.input_icon, 69);
        sViewsWithIds.put(R.id.comment_num, 70);
        sViewsWithIds.put(R.id.actionbar, 71);
        sViewsWithIds.put(R.id.actionbarbg, 72);
        sViewsWithIds.put(R.id.actionbarLeft, 73);
        sViewsWithIds.put(R.id.actionbarRight, 74);
        sViewsWithIds.put(R.id.float_moment_submit_entry, 75);
        sViewsWithIds.put(R.id.cancelLayout, 76);
    }

    public ActivityOasisDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and returns an Object array of 77 entries,
        // one past the highest slot 76, which the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 77, sIncludes, sViewsWithIds));
    }
    /**
     * A slot whose view is not found in the inflated tree stays null in the array and is passed on
     * as null.
     */
    private ActivityOasisDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, none here, which is why onFieldChange
        // has nothing to handle; each cast must match the real view type in its slot or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[71]
            , (android.widget.ImageView) bindings[73]
            , (android.widget.ImageView) bindings[74]
            , (android.widget.ImageView) bindings[72]
            , (com.google.android.material.appbar.AppBarLayout) bindings[27]
            , (com.tencent.gamehelper.view.pagerindicator.IconPageIndicator) bindings[31]
            , (androidx.viewpager.widget.ViewPager) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[76]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[28]
            , (android.widget.TextView) bindings[70]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[61]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[67]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[25]
            , (com.tencent.gamehelper.widget.ExceptionLayout) bindings[24]
            , (android.widget.TextView) bindings[51]
            , (com.tencent.gamehelper.ui.moment.view.FloatSubmitMomentEntryView) bindings[75]
            , (android.widget.TextView) bindings[64]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.ImageView) bindings[57]
            , (com.tencent.common.ui.SegmentedControlView) bindings[62]
            , (android.widget.TextView) bindings[68]
            , (android.widget.ImageView) bindings[69]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[63]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[49]
            , (android.widget.ImageView) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[56]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[22]
            , (androidx.viewpager.widget.ViewPager) bindings[66]
            );
        // Clears the tags on rootLayout and on the 22 views that executeBindings writes to,
        // because mapBindings needed those tags only to locate them.
        this.constraintLayout25.setTag(null);
        this.constraintLayout26.setTag(null);
        this.constraintLayout31.setTag(null);
        this.imageView23.setTag(null);
        this.noticeDelete.setTag(null);
        this.noticeEdit.setTag(null);
        this.noticeLayout.setTag(null);
        this.noticeLine.setTag(null);
        this.noticeText.setTag(null);
        this.noticeTextNew.setTag(null);
        this.playContenxtText.setTag(null);
        this.playContenxtText2.setTag(null);
        this.rootLayout.setTag(null);
        this.score.setTag(null);
        this.textView3213.setTag(null);
        this.textView55.setTag(null);
        this.textView60.setTag(null);
        this.textView61.setTag(null);
        this.textView67.setTag(null);
        this.time.setTag(null);
        this.timeName.setTag(null);
        this.title.setTag(null);
        this.titleName.setTag(null);
        // setRootTag stores this binding on the root view, so a later DataBindingUtil.bind or
        // getBinding on the same root returns this instance instead of building a new one.
        setRootTag(root);
        // Schedules the first full bind; the all-ones initial value of mDirtyFlags is already
        // replaced with 0x2 inside this call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything; plain assignment drops a pending 0x1, which is
                // fine because 0x2 alone already passes the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        // requestRebind does not bind now; it defers executeBindings to the library's next rebind
        // pass, so several calls before that pass collapse into one.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as executeBindings, so once a pass has taken and cleared the flags
        // this returns false until a new change sets a bit.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.mainData == variableId) {
            setMainData((com.tencent.gamehelper.ui.oasis.details.model.DetailsMainBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainData(@Nullable com.tencent.gamehelper.ui.oasis.details.model.DetailsMainBean MainData) {
        // The reference is written before the flag is set under the lock, so a pass that takes bit
        // 0x1 under that lock also sees this bean.
        this.mMainData = MainData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells listeners registered on this binding that mainData changed;
        // super.requestRebind then schedules the view update.
        notifyPropertyChanged(BR.mainData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock: a setMainData arriving during the rest of this pass
        // sets a fresh bit and gets another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mainDataGetDesc = null;
        java.lang.String mainDataGetAuthorName = null;
        java.lang.String mainDataGetHot = null;
        java.lang.String mainDataGetNoticeText = null;
        java.lang.String mainDataGetNoticePublishTime = null;
        java.lang.String mainDataGetHotText = null;
        java.lang.String mainDataPublicTime = null;
        java.lang.String mainDataStar = null;
        java.lang.String mainDataActionBarTitle = null;
        java.lang.String mainDataGetTagOneName = null;
        java.lang.String mainDataGetTagTwoName = null;
        java.lang.String mainDataGetTagThreeName = null;
        com.tencent.gamehelper.ui.oasis.common.model.net.GameTagBean mainDataGetTagOne = null;
        com.tencent.gamehelper.ui.oasis.common.model.net.GameTagBean mainDataGetTagTwo = null;
        com.tencent.gamehelper.ui.oasis.common.model.net.GameTagBean mainDataGetTagThree = null;
        // These flags stay false when mainData is null, and the visibilities below are then
        // derived from false.
        boolean mainDataGetHasNotice = false;
        boolean mainDataIsAuthor = false;
        boolean mainDataGetNewNotice = false;
        boolean mainDataGetStarEmpty = false;
        boolean mainDataGetTagOneNameEmpty = false;
        boolean mainDataGetTagTwoNameEmpty = false;
        boolean mainDataGetTagThreeNameEmpty = false;
        boolean notNewNotice = false;
        boolean showNoticeText = false;
        boolean showNoticeDelete = false;
        int mainDataGetHasNoticeVisibility = 0;
        int mainDataIsAuthorVisiblility = 0;
        int mainDataGetNoticeTextNew = 0;
        int mainDataGetStarVisible = 0;
        int mainDataGetStarEmptyVisibility = 0;
        int mainDataGetTagOneVisibility = 0;
        int mainDataGetTagTwoVisibility = 0;
        int mainDataGetTagThreeVisibility = 0;
        int mainDataGetNoticeTextVisibility = 0;
        int mainDataIsNoticeDeleteVisible = 0;
        // Reads the field once so the whole pass works on one reference even if setMainData
        // replaces it meanwhile.
        com.tencent.gamehelper.ui.oasis.details.model.DetailsMainBean mainData = mMainData;

        // Bit 0x1 from setMainData or 0x2 from invalidateAll enters this block, so every pass that
        // has work recomputes every value and rewrites every view.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean every getter is skipped, so strings stay null and booleans stay
                // false.
                if (mainData != null) {
                    // read mainData.getDesc()
                    mainDataGetDesc = mainData.getDesc();
                    // read mainData.getAuthorName()
                    mainDataGetAuthorName = mainData.getAuthorName();
                    // read mainData.getHot()
                    mainDataGetHot = mainData.getHot();
                    // read mainData.getNoticeText()
                    mainDataGetNoticeText = mainData.getNoticeText();
                    // read mainData.getHasNotice()
                    mainDataGetHasNotice = mainData.getHasNotice();
                    // read mainData.getTagOne()
                    mainDataGetTagOne = mainData.getTagOne();
                    // read mainData.getNoticePublishTime()
                    mainDataGetNoticePublishTime = mainData.getNoticePublishTime();
                    // read mainData.getHotText()
                    mainDataGetHotText = mainData.getHotText();
                    // read mainData.isAuthor()
                    mainDataIsAuthor = mainData.isAuthor();
                    // read mainData.getTagThree()
                    mainDataGetTagThree = mainData.getTagThree();
                    // read mainData.getTagTwo()
                    mainDataGetTagTwo = mainData.getTagTwo();
                    // read mainData.getNewNotice()
                    mainDataGetNewNotice = mainData.getNewNotice();
                    // read mainData.getPublicTime()
                    mainDataPublicTime = mainData.getPublicTime();
                    // read mainData.getStar()
                    mainDataStar = mainData.getStar();
                    // read mainData.getActionBarTitle()
                    mainDataActionBarTitle = mainData.getActionBarTitle();
                }
            // Each boolean read records the branch it took as a bit in the local dirtyFlags copy
            // only; mDirtyFlags is not touched, so these bits last just for this pass.
            if ((dirtyFlags & 0x3L) != 0) {
                if(mainDataGetHasNotice) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(mainDataIsAuthor) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(mainDataGetNewNotice) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read mainData.getHasNotice() ? View.VISIBLE : View.GONE
                mainDataGetHasNoticeVisibility = ((mainDataGetHasNotice) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read mainData.isAuthor() ? View.VISIBLE : View.GONE
                mainDataIsAuthorVisiblility = ((mainDataIsAuthor) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read mainData.getNewNotice() ? View.VISIBLE : View.GONE
                mainDataGetNoticeTextNew = ((mainDataGetNewNotice) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // 0x20 marks hasNotice true; with 0x200000 below it decides at the 0x200020L check
            // whether notNewNotice is computed.
            if ((dirtyFlags & 0x3L) != 0) {
                if(mainDataGetHasNotice) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // 0x200000 marks isAuthor true, the other case whose ternary below needs notNewNotice.
            if ((dirtyFlags & 0x3L) != 0) {
                if(mainDataIsAuthor) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }


                // read the tag names
                if (mainDataGetTagOne != null) {
                    // The name is read straight from the tag bean's field; a null tag bean leaves
                    // the name null, so its empty check stays false and its container is shown.
                    mainDataGetTagOneName = mainDataGetTagOne.name;
                }
                if (mainDataGetTagThree != null) {
                    mainDataGetTagThreeName = mainDataGetTagThree.name;
                }
                if (mainDataGetTagTwo != null) {
                    mainDataGetTagTwoName = mainDataGetTagTwo.name;
                }
                // read mainData.getStar().isEmpty()
                if (mainDataStar != null) {
                    // Only a non-null empty star counts as empty; a null star leaves
                    // mainDataGetStarEmpty false, so the star views are shown with null text.
                    mainDataGetStarEmpty = mainDataStar.isEmpty();
                }
            // Example: with an empty star, imageView23, textView55 and textView60 go GONE and
            // textView3213 goes VISIBLE; with star "8.6" the three views are VISIBLE, textView55
            // shows 8.6 and textView3213 is GONE.
            if ((dirtyFlags & 0x3L) != 0) {
                if(mainDataGetStarEmpty) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x400000L;
                }
            }
                if (mainDataGetTagOneName != null) {
                    mainDataGetTagOneNameEmpty = mainDataGetTagOneName.isEmpty();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(mainDataGetTagOneNameEmpty) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
                if (mainDataGetTagThreeName != null) {
                    mainDataGetTagThreeNameEmpty = mainDataGetTagThreeName.isEmpty();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(mainDataGetTagThreeNameEmpty) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
                if (mainDataGetTagTwoName != null) {
                    mainDataGetTagTwoNameEmpty = mainDataGetTagTwoName.isEmpty();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(mainDataGetTagTwoNameEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read mainData.getStar().isEmpty() ? View.GONE : View.VISIBLE
                mainDataGetStarVisible = ((mainDataGetStarEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // Only an empty tag name hides a tag container: tag one named "Action" or a null
                // tag one both give VISIBLE, an empty name gives GONE.
                mainDataGetTagOneVisibility = ((mainDataGetTagOneNameEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                mainDataGetTagThreeVisibility = ((mainDataGetTagThreeNameEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read mainData.getStar().isEmpty() ? View.VISIBLE : View.GONE
                mainDataGetStarEmptyVisibility = ((mainDataGetStarEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                mainDataGetTagTwoVisibility = ((mainDataGetTagTwoNameEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // When neither hasNotice nor isAuthor is true, notNewNotice stays false; the result is the
        // same because both ternaries below already return false on their false branch.
        if ((dirtyFlags & 0x200020L) != 0) {
                // read !mainData.getNewNotice()
                notNewNotice = !mainDataGetNewNotice;
        }
        // Trace hasNotice, isAuthor and newNotice all true: notNewNotice is false, so noticeText
        // and noticeDelete go GONE while noticeLayout, noticeEdit, noticeLine and noticeTextNew
        // are VISIBLE; with newNotice false, noticeText and noticeDelete turn VISIBLE and
        // noticeTextNew goes GONE.
        if ((dirtyFlags & 0x3L) != 0) {
                // notice text and delete button show only for an old notice
                showNoticeText = ((mainDataGetHasNotice) ? (notNewNotice) : (false));
                showNoticeDelete = ((mainDataIsAuthor) ? (notNewNotice) : (false));
            if ((dirtyFlags & 0x3L) != 0) {
                if(showNoticeText) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(showNoticeDelete) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
                mainDataGetNoticeTextVisibility = ((showNoticeText) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                mainDataIsNoticeDeleteVisible = ((showNoticeDelete) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Writes all 22 bound views in one block whenever the derivation ran, so after each pass
        // every view reflects the current bean, or the defaults if it is null.
        if ((dirtyFlags & 0x3L) != 0) {

            this.constraintLayout25.setVisibility(mainDataGetTagOneVisibility);
            this.constraintLayout26.setVisibility(mainDataGetTagTwoVisibility);
            this.constraintLayout31.setVisibility(mainDataGetTagThreeVisibility);
            this.imageView23.setVisibility(mainDataGetStarVisible);
            this.noticeDelete.setVisibility(mainDataIsNoticeDeleteVisible);
            // noticeEdit and noticeLine depend on isAuthor alone, while noticeDelete further
            // requires that the notice is not new.
            this.noticeEdit.setVisibility(mainDataIsAuthorVisiblility);
            this.noticeLayout.setVisibility(mainDataGetHasNoticeVisibility);
            this.noticeLine.setVisibility(mainDataIsAuthorVisiblility);
            // TextViewBindingAdapter.setText compares with the current text before setting, so
            // rebinding an unchanged string leaves the TextView as it is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noticeText, mainDataGetNoticeText);
            this.noticeText.setVisibility(mainDataGetNoticeTextVisibility);
            this.noticeTextNew.setVisibility(mainDataGetNoticeTextNew);
            // The description goes to both playContenxtText and playContenxtText2, and the action
            // bar title to both title and titleName below, so each pair always shows the same
            // string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playContenxtText, mainDataGetDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playContenxtText2, mainDataGetDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.score, mainDataGetHot);
            // textView3213 is the reverse of the three star views: it is visible only when the
            // star string is empty.
            this.textView3213.setVisibility(mainDataGetStarEmptyVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView55, mainDataStar);
            this.textView55.setVisibility(mainDataGetStarVisible);
            this.textView60.setVisibility(mainDataGetStarVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView61, mainDataGetHotText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView67, mainDataGetNoticePublishTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, mainDataPublicTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeName, mainDataGetAuthorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, mainDataActionBarTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleName, mainDataActionBarTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

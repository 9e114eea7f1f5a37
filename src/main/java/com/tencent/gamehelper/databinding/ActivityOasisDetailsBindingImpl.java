/*
 * Binds one DetailsMainBean to the views of the details layout: the public constructor gathers 84
 * view slots, and the private one hands them to the superclass fields. Each later setMainData or
 * invalidateAll sets a bit in mDirtyFlags under the object's lock and requests a rebind.
 * executeBindings then takes and clears those bits, copies every bean value it needs into locals,
 * and derives VISIBLE/GONE states from the notice, author, star and tag values. It then writes all
 * texts and visibilities in one batch. Only the mainData variable is accepted, and no observable
 * fields are tracked, so changes inside a bean reach the views only when it is set again.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.oasis.common.model.net.GameTagBean;
import com.tencent.gamehelper.ui.oasis.details.model.DetailsMainBean;

/**
 * The view fields and mMainData live in the superclass; this class fills them from the inflated
 * tree and decides what each view shows.
 */
public class ActivityOasisDetailsBindingImpl extends ActivityOasisDetailsBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to fixed slots 25 to 83 of the bindings array; these slot numbers must stay in
     * step with the indexes read in the private constructor, or a view lands in the wrong field.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView66, 25);
        sViewsWithIds.put(R.id.exception_layout, 26);
        sViewsWithIds.put(R.id.content, 27);
        sViewsWithIds.put(R.id.refresh_header, 28);
        sViewsWithIds.put(R.id.main_content, 29);
        sViewsWithIds.put(R.id.appbar, 30);
        sViewsWithIds.put(R.id.collapsingToolbar, 31);
        sViewsWithIds.put(R.id.constraintLayout19, 32);
        sViewsWithIds.put(R.id.bannerViewpager, 33);
        sViewsWithIds.put(R.id.banner_indicator, 34);
        sViewsWithIds.put(R.id.constraintLayout24, 35);
        sViewsWithIds.put(R.id.time_icon, 36);
        sViewsWithIds.put(R.id.tag1, 37);
        sViewsWithIds.put(R.id.imageView24, 38);
        sViewsWithIds.put(R.id.tag2, 39);
        sViewsWithIds.put(R.id.imageView25, 40);
        sViewsWithIds.put(R.id.tag3, 41);
        sViewsWithIds.put(R.id.imageView26, 42);
        sViewsWithIds.put(R.id.start_game, 43);
        sViewsWithIds.put(R.id.textView59, 44);
        sViewsWithIds.put(R.id.constraintLayout33, 45);
        sViewsWithIds.put(R.id.constraintLayout27, 46);
        sViewsWithIds.put(R.id.constraintLayout34, 47);
        sViewsWithIds.put(R.id.imageView21, 48);
        sViewsWithIds.put(R.id.constraintLayout28, 49);
        sViewsWithIds.put(R.id.constraintLayout29, 50);
        sViewsWithIds.put(R.id.textView56, 51);
        sViewsWithIds.put(R.id.publishComment, 52);
        sViewsWithIds.put(R.id.publishCommentIcon, 53);
        sViewsWithIds.put(R.id.expan_text, 54);
        sViewsWithIds.put(R.id.pack_text, 55);
        sViewsWithIds.put(R.id.imageView31, 56);
        sViewsWithIds.put(R.id.textView65, 57);
        sViewsWithIds.put(R.id.notice_right_icon, 58);
        sViewsWithIds.put(R.id.imageView40, 59);
        sViewsWithIds.put(R.id.imageView32, 60);
        sViewsWithIds.put(R.id.textView70, 61);
        sViewsWithIds.put(R.id.textView62, 62);
        sViewsWithIds.put(R.id.constraintLayout30, 63);
        sViewsWithIds.put(R.id.indicator, 64);
        sViewsWithIds.put(R.id.new_hot_tag, 65);
        sViewsWithIds.put(R.id.hot_tag, 66);
        sViewsWithIds.put(R.id.new_tag, 67);
        sViewsWithIds.put(R.id.viewpager, 68);
        sViewsWithIds.put(R.id.actionbar, 69);
        sViewsWithIds.put(R.id.actionbarbg, 70);
        sViewsWithIds.put(R.id.actionbarLeft, 71);
        sViewsWithIds.put(R.id.actionbarRight, 72);
        sViewsWithIds.put(R.id.tv_refresh_tips, 73);
        sViewsWithIds.put(R.id.constraintLayout37, 74);
        sViewsWithIds.put(R.id.input_btn, 75);
        sViewsWithIds.put(R.id.input_icon, 76);
        sViewsWithIds.put(R.id.comment_num, 77);
        sViewsWithIds.put(R.id.actionbar2, 78);
        sViewsWithIds.put(R.id.actionbarbg2, 79);
        sViewsWithIds.put(R.id.actionbarLeft2, 80);
        sViewsWithIds.put(R.id.actionbarRight2, 81);
        sViewsWithIds.put(R.id.float_moment_submit_entry, 82);
        sViewsWithIds.put(R.id.cancelLayout, 83);
    }

    /**
     * mapBindings walks root and returns an array of 84 slots, which the private constructor
     * unpacks into typed fields.
     */
    public ActivityOasisDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 84, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast index must match the superclass constructor's parameter order; a shifted index
     * gives a field a view of the wrong type and fails here with ClassCastException. The 0 tells
     * the base class there are no observable local fields, which is why onFieldChange has nothing
     * to handle.
     */
    private ActivityOasisDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[69]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[78]
            , (android.widget.ImageView) bindings[71]
            , (android.widget.ImageView) bindings[80]
            , (android.widget.ImageView) bindings[72]
            , (android.widget.ImageView) bindings[81]
            , (android.widget.ImageView) bindings[70]
            , (android.widget.ImageView) bindings[79]
            , (com.google.android.material.appbar.AppBarLayout) bindings[30]
            , (com.tencent.gamehelper.view.pagerindicator.IconPageIndicator) bindings[34]
            , (androidx.viewpager.widget.ViewPager) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[83]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[31]
            , (android.widget.TextView) bindings[77]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[63]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[45]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[74]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[27]
            , (com.tencent.gamehelper.widget.ExceptionLayout) bindings[26]
            , (android.widget.TextView) bindings[54]
            , (com.tencent.gamehelper.ui.moment.view.FloatSubmitMomentEntryView) bindings[82]
            , (android.widget.TextView) bindings[66]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[56]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.ImageView) bindings[59]
            , (com.tencent.common.ui.SegmentedControlView) bindings[64]
            , (android.widget.TextView) bindings[75]
            , (android.widget.ImageView) bindings[76]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[65]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[52]
            , (android.widget.ImageView) bindings[53]
            , (com.scwang.smartrefresh.header.MaterialHeader) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[73]
            , (androidx.viewpager.widget.ViewPager) bindings[68]
            );
        // Clears the tags of rootLayout and of each view that executeBindings writes to, so the
        // views' tags are free once the references are cached in fields.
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
        this.sendToGame.setTag(null);
        this.textView3213.setTag(null);
        this.textView55.setTag(null);
        this.textView60.setTag(null);
        this.textView61.setTag(null);
        this.textView67.setTag(null);
        this.time.setTag(null);
        this.timeName.setTag(null);
        this.title.setTag(null);
        this.titleName.setTag(null);
        this.titleName2.setTag(null);
        // Registers root as belonging to this binding so the binding can be found again from the
        // view.
        setRootTag(root);
        // Schedules the first pass so the views get the null-bean state even before setMainData is
        // called.
        invalidateAll();
    }

    /**
     * Bit 0x1 means mainData changed and bit 0x2 means a full rebind; executeBindings treats both
     * alike through the 0x3 mask. Assigning instead of OR-ing drops a pending 0x1, which 0x2
     * already covers, and it also replaces the all-ones starting value of mDirtyFlags when the
     * constructor calls this.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from a setMainData or invalidateAll until the next executeBindings zeroes the flags.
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
     * Only BR.mainData is accepted and returns true; any other id is ignored and returns false. A
     * non-null value that isn't a DetailsMainBean throws ClassCastException at the cast.
     */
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

    /**
     * Stores the bean before setting bit 0x1 under the lock, so a pass started by that bit always
     * sees the new reference. requestRebind schedules executeBindings instead of running it now,
     * so several setter calls in a row lead to one pass.
     */
    @Override
    public void setMainData(@Nullable com.tencent.gamehelper.ui.oasis.details.model.DetailsMainBean MainData) {
        this.mMainData = MainData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mainData);
        super.requestRebind();
    }

    /**
     * Always false: nothing is observed, so a change inside the same bean object reaches the views
     * only after setMainData is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs on the pass scheduled by requestRebind; when bit 0x1 or 0x2 is set it writes every
     * bound view, and with no bits set it writes nothing.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together under the lock means a setMainData that arrives
        // during this pass sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        DetailsMainBean mainData = mMainData;
        // These defaults stand when mainData is null: false flags, null strings and 0, which is
        // View.VISIBLE, until each visibility is computed.
        boolean mainDataHasNotice = false;
        boolean mainDataIsAuthor = false;
        boolean mainDataNewNotice = false;
        GameTagBean mainDataTagOne = null;
        GameTagBean mainDataTagTwo = null;
        GameTagBean mainDataTagThree = null;
        String mainDataTagOneName = null;
        String mainDataTagTwoName = null;
        String mainDataTagThreeName = null;
        String mainDataAuthorName = null;
        String mainDataHotText = null;
        String mainDataHot = null;
        String mainDataDesc = null;
        String mainDataNoticeText = null;
        String mainDataNoticePublishTime = null;
        String mainDataPublicTime = null;
        String star = null;
        String actionBarTitle = null;
        boolean isEmptyStar = false;
        boolean isEmptyMainDataTagOneName = false;
        boolean isEmptyMainDataTagTwoName = false;
        boolean isEmptyMainDataTagThreeName = false;
        int mainDataHasNoticeViewVISIBLEViewGONE = 0;
        int mainDataIsAuthorViewVISIBLEViewGONE = 0;
        int mainDataNewNoticeViewVISIBLEViewGONE = 0;
        int starEmptyViewGONEViewVISIBLE = 0;
        int starEmptyViewVISIBLEViewGONE = 0;
        int tagOneNameEmptyViewGONEViewVISIBLE = 0;
        int tagTwoNameEmptyViewGONEViewVISIBLE = 0;
        int tagThreeNameEmptyViewGONEViewVISIBLE = 0;
        boolean notNewNotice = false;
        int noticeTextVisibility = 0;
        int sendToGameVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null bean every getter is skipped. The notice and author views then end
                // up GONE, the star and tag views VISIBLE, and every bound text null.
                if (mainData != null) {
                    // read mainData.hasNotice
                    mainDataHasNotice = mainData.getHasNotice();
                    // read mainData.tagOne
                    mainDataTagOne = mainData.getTagOne();
                    // read mainData.authorName
                    mainDataAuthorName = mainData.getAuthorName();
                    // read mainData.hotText
                    mainDataHotText = mainData.getHotText();
                    // read mainData.isAuthor
                    mainDataIsAuthor = mainData.isAuthor();
                    // read mainData.hot
                    mainDataHot = mainData.getHot();
                    // read mainData.tagThree
                    mainDataTagThree = mainData.getTagThree();
                    // read mainData.desc
                    mainDataDesc = mainData.getDesc();
                    // read mainData.noticeText
                    mainDataNoticeText = mainData.getNoticeText();
                    // read mainData.tagTwo
                    mainDataTagTwo = mainData.getTagTwo();
                    // read mainData.newNotice
                    mainDataNewNotice = mainData.getNewNotice();
                    // read mainData.noticePublishTime
                    mainDataNoticePublishTime = mainData.getNoticePublishTime();
                    // read mainData.publicTime
                    mainDataPublicTime = mainData.getPublicTime();
                    // read mainData.star
                    star = mainData.getStar();
                    // read mainData.actionBarTitle
                    actionBarTitle = mainData.getActionBarTitle();
                }
            // Branch bits go only into the local copy of the flags, so they steer this pass and
            // vanish when the method returns.
            if((dirtyFlags & 0x3L) != 0) {
                if(mainDataHasNotice) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(mainDataIsAuthor) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(mainDataNewNotice) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

            // read mainData.hasNotice ? View.VISIBLE : View.GONE
            mainDataHasNoticeViewVISIBLEViewGONE = ((mainDataHasNotice) ? (View.VISIBLE) : (View.GONE));
            // read mainData.isAuthor ? View.VISIBLE : View.GONE
            mainDataIsAuthorViewVISIBLEViewGONE = ((mainDataIsAuthor) ? (View.VISIBLE) : (View.GONE));
            // read mainData.newNotice ? View.VISIBLE : View.GONE
            mainDataNewNoticeViewVISIBLEViewGONE = ((mainDataNewNotice) ? (View.VISIBLE) : (View.GONE));

            // Bit 0x20 (hasNotice true) and bit 0x200000 (isAuthor true) form the 0x200020 mask
            // tested further down.
            if((dirtyFlags & 0x3L) != 0) {
                if(mainDataHasNotice) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(mainDataIsAuthor) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }

                // Tag names only drive visibility. A missing tag or a null name counts as not
                // empty, so its layout stays VISIBLE; only a zero-length name hides it.
                if (mainDataTagOne != null) {
                    // read mainData.tagOne.name
                    mainDataTagOneName = mainDataTagOne.name;
                }
                if (mainDataTagThree != null) {
                    // read mainData.tagThree.name
                    mainDataTagThreeName = mainDataTagThree.name;
                }
                if (mainDataTagTwo != null) {
                    // read mainData.tagTwo.name
                    mainDataTagTwoName = mainDataTagTwo.name;
                }
                // A null star counts as not empty: imageView23, textView55 and textView60 stay
                // VISIBLE with null text, and textView3213 stays GONE. A zero-length star flips
                // all four.
                if (star != null) {
                    // read mainData.star.empty
                    isEmptyStar = star.isEmpty();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(isEmptyStar) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x400000L;
                }
            }
                if (mainDataTagOneName != null) {
                    // read mainData.tagOne.name.empty
                    isEmptyMainDataTagOneName = mainDataTagOneName.isEmpty();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(isEmptyMainDataTagOneName) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
                if (mainDataTagThreeName != null) {
                    // read mainData.tagThree.name.empty
                    isEmptyMainDataTagThreeName = mainDataTagThreeName.isEmpty();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(isEmptyMainDataTagThreeName) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
                if (mainDataTagTwoName != null) {
                    // read mainData.tagTwo.name.empty
                    isEmptyMainDataTagTwoName = mainDataTagTwoName.isEmpty();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(isEmptyMainDataTagTwoName) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read mainData.star.empty ? View.GONE : View.VISIBLE
                starEmptyViewGONEViewVISIBLE = ((isEmptyStar) ? (View.GONE) : (View.VISIBLE));
                // read mainData.tagThree.name.empty ? View.GONE : View.VISIBLE
                tagThreeNameEmptyViewGONEViewVISIBLE = ((isEmptyMainDataTagThreeName) ? (View.GONE) : (View.VISIBLE));
                // read mainData.star.empty ? View.VISIBLE : View.GONE
                starEmptyViewVISIBLEViewGONE = ((isEmptyStar) ? (View.VISIBLE) : (View.GONE));
                // read mainData.tagOne.name.empty ? View.GONE : View.VISIBLE
                tagOneNameEmptyViewGONEViewVISIBLE = ((isEmptyMainDataTagOneName) ? (View.GONE) : (View.VISIBLE));
                // read mainData.tagTwo.name.empty ? View.GONE : View.VISIBLE
                tagTwoNameEmptyViewGONEViewVISIBLE = ((isEmptyMainDataTagTwoName) ? (View.GONE) : (View.VISIBLE));
        }

        // !mainData.newNotice is only needed when the hasNotice or isAuthor branch is taken
        if ((dirtyFlags & 0x200020L) != 0) {
                // With newNotice true this is false, so noticeText, sendToGame and noticeDelete
                // all end up GONE, even for the author.
                notNewNotice = !mainDataNewNotice;
        }

        // Example: hasNotice true and newNotice false give noticeText VISIBLE and noticeTextNew
        // GONE; with newNotice true they swap. isAuthor true and newNotice false show sendToGame
        // and noticeDelete; with isAuthor false both stay GONE whatever newNotice is.
        if ((dirtyFlags & 0x3L) != 0) {

                // read mainData.hasNotice ? !mainData.newNotice : false
                boolean noticeTextShown = ((mainDataHasNotice) ? (notNewNotice) : (false));
                // read mainData.isAuthor ? !mainData.newNotice : false
                boolean sendToGameShown = ((mainDataIsAuthor) ? (notNewNotice) : (false));
            if((dirtyFlags & 0x3L) != 0) {
                if(noticeTextShown) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(sendToGameShown) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }

                // GONE rather than INVISIBLE, so hidden views take no room in the layout.
                noticeTextVisibility = ((noticeTextShown) ? (View.VISIBLE) : (View.GONE));
                sendToGameVisibility = ((sendToGameShown) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Every bound view is rewritten whenever either bit is set, not just those whose
            // inputs changed.
            this.constraintLayout25.setVisibility(tagOneNameEmptyViewGONEViewVISIBLE);
            this.constraintLayout26.setVisibility(tagTwoNameEmptyViewGONEViewVISIBLE);
            this.constraintLayout31.setVisibility(tagThreeNameEmptyViewGONEViewVISIBLE);
            this.imageView23.setVisibility(starEmptyViewGONEViewVISIBLE);
            // noticeDelete shares sendToGame's visibility and needs isAuthor and !newNotice, while
            // noticeEdit and noticeLine need isAuthor alone.
            this.noticeDelete.setVisibility(sendToGameVisibility);
            this.noticeEdit.setVisibility(mainDataIsAuthorViewVISIBLEViewGONE);
            // noticeLayout follows hasNotice alone, and noticeTextNew follows newNotice alone, so
            // the two are set independently.
            this.noticeLayout.setVisibility(mainDataHasNoticeViewVISIBLEViewGONE);
            this.noticeLine.setVisibility(mainDataIsAuthorViewVISIBLEViewGONE);
            // TextViewBindingAdapter.setText compares with the current text and skips an unchanged
            // value; a null string leaves the view empty.
            TextViewBindingAdapter.setText(this.noticeText, mainDataNoticeText);
            this.noticeText.setVisibility(noticeTextVisibility);
            this.noticeTextNew.setVisibility(mainDataNewNoticeViewVISIBLEViewGONE);
            // desc goes to both views, so they always show the same string.
            TextViewBindingAdapter.setText(this.playContenxtText, mainDataDesc);
            TextViewBindingAdapter.setText(this.playContenxtText2, mainDataDesc);
            TextViewBindingAdapter.setText(this.score, mainDataHot);
            this.sendToGame.setVisibility(sendToGameVisibility);
            // textView3213 is the inverse of the other star views: VISIBLE only when star has zero
            // length.
            this.textView3213.setVisibility(starEmptyViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.textView55, star);
            this.textView55.setVisibility(starEmptyViewGONEViewVISIBLE);
            this.textView60.setVisibility(starEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.textView61, mainDataHotText);
            TextViewBindingAdapter.setText(this.textView67, mainDataNoticePublishTime);
            TextViewBindingAdapter.setText(this.time, mainDataPublicTime);
            TextViewBindingAdapter.setText(this.timeName, mainDataAuthorName);
            // actionBarTitle goes to three views, so all three always read the same.
            TextViewBindingAdapter.setText(this.title, actionBarTitle);
            TextViewBindingAdapter.setText(this.titleName, actionBarTitle);
            TextViewBindingAdapter.setText(this.titleName2, actionBarTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

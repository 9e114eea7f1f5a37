/*
 * Binds five OasisHomeListButtonDataBean variables, func1 to func5, onto five groups of icon, name
 * and red-dot views inside a ConstraintLayout row. Each setter stores its bean, ORs in its own
 * dirty bit and asks for a rebind. executeBindings then takes a snapshot of the bits, clears them
 * and refreshes only the groups whose bit, or the shared invalidate bit 0x20, is set. func1 feeds
 * the player views, func2 plot, func3 develop, func4 four and func5 five. func4 and func5 also
 * pass a red style string to their red view. Every read and write of mDirtyFlags happens while
 * holding this object's lock.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.ui.oasis.BR;
import com.tencent.gamehelper.ui.oasis.R;

public class OasisHomeListFuncBindingImpl extends OasisHomeListFuncBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the five container layouts are looked up by id, at binding slots 16 to 20;
        // mapBindings fills slots 0 to 15 from the views' binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.playerlayout, 16);
        sViewsWithIds.put(R.id.plotlayout, 17);
        sViewsWithIds.put(R.id.developlayout, 18);
        sViewsWithIds.put(R.id.fourlayout, 19);
        sViewsWithIds.put(R.id.fivelayout, 20);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public OasisHomeListFuncBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns a 21-element array, indexes 0 to 20, which the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private OasisHomeListFuncBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The develop group takes slots 7, 9, 8 and container 18; five takes 13, 15, 14 and 20;
        // four takes 10, 12, 11 and 19; player takes 1, 3, 2 and 16; plot takes 4, 6, 5 and 17. A
        // local field count of 0 means no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            );
        // Clears the binding tag that mapBindings used to find each of these views; the five
        // containers found by id are left alone.
        this.developIcon.setTag(null);
        this.developName.setTag(null);
        this.developRed.setTag(null);
        this.fiveIcon.setTag(null);
        this.fiveName.setTag(null);
        this.fiveRed.setTag(null);
        this.fourIcon.setTag(null);
        this.fourName.setTag(null);
        this.fourRed.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playerIcon.setTag(null);
        this.playerName.setTag(null);
        this.playerRed.setTag(null);
        this.plotIcon.setTag(null);
        this.plotName.setTag(null);
        this.plotRed.setTag(null);
        setRootTag(root);
        // Marks every group dirty, so the first executeBindings fills all views even if no bean
        // was set, giving null text and GONE red dots.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x20 replaces any pending bits, and because every
                // group mask in executeBindings includes 0x20, all five groups rebind on the next
                // pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed; after construction this stays true until
            // the first executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.func3 == variableId) {
            setFunc3((com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean) variable);
        }
        else if (BR.func4 == variableId) {
            setFunc4((com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean) variable);
        }
        else if (BR.func5 == variableId) {
            setFunc5((com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean) variable);
        }
        else if (BR.func1 == variableId) {
            setFunc1((com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean) variable);
        }
        else if (BR.func2 == variableId) {
            setFunc2((com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFunc3(@Nullable com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean Func3) {
        // Each setter takes the same three steps: store the bean, OR in its own bit (func3 0x1,
        // func4 0x2, func5 0x4, func1 0x8, func2 0x10), then notify listeners and schedule a
        // rebind. Null is accepted and later shows empty text and a hidden red dot.
        this.mFunc3 = Func3;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.func3);
        // The rebind is scheduled rather than run here, so several setters called in a row are
        // applied together in one executeBindings pass.
        super.requestRebind();
    }
    @Override
    public void setFunc4(@Nullable com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean Func4) {
        this.mFunc4 = Func4;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.func4);
        super.requestRebind();
    }
    @Override
    public void setFunc5(@Nullable com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean Func5) {
        this.mFunc5 = Func5;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.func5);
        super.requestRebind();
    }
    @Override
    public void setFunc1(@Nullable com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean Func1) {
        this.mFunc1 = Func1;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.func1);
        super.requestRebind();
    }
    @Override
    public void setFunc2(@Nullable com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean Func2) {
        this.mFunc2 = Func2;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.func2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so a field change never
        // triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying the flags and zeroing them under the lock means a setter that runs during
            // this pass sets a fresh bit for the next pass, and that change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String func3Icon = null;
        // Each bean field is read once, after the flags are cleared, so every group uses a single
        // bean for the whole pass.
        com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean func3 = mFunc3;
        int func3RedVISIBLEVISIBLEGONE = 0;
        int func4RedVISIBLEVISIBLEGONE = 0;
        java.lang.String func4Icon = null;
        java.lang.String func4Name = null;
        com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean func4 = mFunc4;
        java.lang.String func5Icon = null;
        int func5RedVISIBLEVISIBLEGONE = 0;
        com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean func5 = mFunc5;
        int func1RedVISIBLEVISIBLEGONE = 0;
        java.lang.String func1Icon = null;
        java.lang.String func1Name = null;
        com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean func1 = mFunc1;
        java.lang.String func3Name = null;
        java.lang.String func5Name = null;
        java.lang.String func2Icon = null;
        int func2RedVISIBLEVISIBLEGONE = 0;
        java.lang.String func2Name = null;
        com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean func2 = mFunc2;
        java.lang.String func4Red = null;
        java.lang.String func5Red = null;
        boolean func4RedJavaLangBooleanTrue = false;
        boolean func1RedJavaLangBooleanTrue = false;
        boolean func2RedJavaLangBooleanTrue = false;
        boolean func5RedJavaLangBooleanTrue = false;
        boolean func3RedJavaLangBooleanTrue = false;

        // 0x21 combines func3's bit with the invalidate bit. Example: after only setFunc4,
        // dirtyFlags is 0x2, so this test fails (0x2 & 0x21 = 0) and only the 0x22 block below
        // runs.
        if ((dirtyFlags & 0x21L) != 0) {



                // With a null bean the locals keep their defaults: null icon and name, and showRed
                // false, so the red view becomes GONE.
                if (func3 != null) {
                    // read func3.Icon
                    func3Icon = func3.getIcon();
                    // read func3.Name
                    func3Name = func3.getName();
                    // read func3.showRed
                    func3RedJavaLangBooleanTrue = func3.getShowRed();
                }


                if((dirtyFlags & 0x21L) != 0) {
                    if(func3RedJavaLangBooleanTrue) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            // read func3.showRed ? VISIBLE : GONE
            func3RedVISIBLEVISIBLEGONE = (func3RedJavaLangBooleanTrue) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x22L) != 0) {



                // Unlike func1 to func3, func4 also reads redStyle, which is later passed to
                // setImgUrl for fourRed.
                if (func4 != null) {
                    // read func4.redStyle
                    func4Red = func4.getRedStyle();
                    // read func4.Icon
                    func4Icon = func4.getIcon();
                    // read func4.Name
                    func4Name = func4.getName();
                    // read func4.showRed
                    func4RedJavaLangBooleanTrue = func4.getShowRed();
                }


                if((dirtyFlags & 0x22L) != 0) {
                    if(func4RedJavaLangBooleanTrue) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            // read func4.showRed ? VISIBLE : GONE
            func4RedVISIBLEVISIBLEGONE = (func4RedJavaLangBooleanTrue) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x24L) != 0) {



                // func5 reads redStyle as well, for fiveRed; the null handling is the same as for
                // func3.
                if (func5 != null) {
                    // read func5.Icon
                    func5Icon = func5.getIcon();
                    // read func5.redStyle
                    func5Red = func5.getRedStyle();
                    // read func5.Name
                    func5Name = func5.getName();
                    // read func5.showRed
                    func5RedJavaLangBooleanTrue = func5.getShowRed();
                }


                if((dirtyFlags & 0x24L) != 0) {
                    if(func5RedJavaLangBooleanTrue) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            // read func5.showRed ? VISIBLE : GONE
            func5RedVISIBLEVISIBLEGONE = (func5RedJavaLangBooleanTrue) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x28L) != 0) {



                // func1 fills the player group; a null bean is handled as for func3.
                if (func1 != null) {
                    // read func1.showRed
                    func1RedJavaLangBooleanTrue = func1.getShowRed();
                    // read func1.Icon
                    func1Icon = func1.getIcon();
                    // read func1.Name
                    func1Name = func1.getName();
                }


                if((dirtyFlags & 0x28L) != 0) {
                    if(func1RedJavaLangBooleanTrue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            // read func1.showRed ? VISIBLE : GONE
            func1RedVISIBLEVISIBLEGONE = (func1RedJavaLangBooleanTrue) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {



                // func2 fills the plot group with the same defaults on null.
                if (func2 != null) {
                    // read func2.showRed
                    func2RedJavaLangBooleanTrue = func2.getShowRed();
                    // read func2.Name
                    func2Name = func2.getName();
                    // read func2.Icon
                    func2Icon = func2.getIcon();
                }


                if((dirtyFlags & 0x30L) != 0) {
                    if(func2RedJavaLangBooleanTrue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            // read func2.showRed ? VISIBLE : GONE
            func2RedVISIBLEVISIBLEGONE = (func2RedJavaLangBooleanTrue) ? (View.VISIBLE) : (View.GONE);
        }
        // Views are written only after all the reads, and each group uses the same mask it was
        // read under, so a group's views change only when its bean changed or the invalidate bit
        // was set.
        if ((dirtyFlags & 0x21L) != 0) {

            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.developIcon, func3Icon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.developName, func3Name);
            this.developRed.setVisibility(func3RedVISIBLEVISIBLEGONE);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.fiveIcon, func5Icon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fiveName, func5Name);
            this.fiveRed.setVisibility(func5RedVISIBLEVISIBLEGONE);
            // Runs after setVisibility, so the red style reaches fiveRed whether it is shown or
            // hidden; fourRed below works the same way.
            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.fiveRed, func5Red);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.fourIcon, func4Icon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourName, func4Name);
            this.fourRed.setVisibility(func4RedVISIBLEVISIBLEGONE);
            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.fourRed, func4Red);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // The func1 values land on the player views.
            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.playerIcon, func1Icon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playerName, func1Name);
            this.playerRed.setVisibility(func1RedVISIBLEVISIBLEGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The func2 values land on the plot views.
            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.plotIcon, func2Icon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.plotName, func2Name);
            this.plotRed.setVisibility(func2RedVISIBLEVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): func3
        flag 1 (0x2L): func4
        flag 2 (0x4L): func5
        flag 3 (0x8L): func1
        flag 4 (0x10L): func2
        flag 5 (0x20L): null
        flag 6 (0x40L): func2.showRed ? VISIBLE : GONE
        flag 7 (0x80L): func2.showRed ? VISIBLE : GONE
        flag 8 (0x100L): func1.showRed ? VISIBLE : GONE
        flag 9 (0x200L): func1.showRed ? VISIBLE : GONE
        flag 10 (0x400L): func3.showRed ? VISIBLE : GONE
        flag 11 (0x800L): func3.showRed ? VISIBLE : GONE
        flag 12 (0x1000L): func4.showRed ? VISIBLE : GONE
        flag 13 (0x2000L): func4.showRed ? VISIBLE : GONE
        flag 14 (0x4000L): func5.showRed ? VISIBLE : GONE
        flag 15 (0x8000L): func5.showRed ? VISIBLE : GONE
    flag mapping end*/
}

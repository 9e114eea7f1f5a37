/*
 * Holds the recommend card binding, whose 26-slot view array feeds the fields of the parent class.
 * The func1 and func2 beans can be set through their setters or setVariable and read back through
 * the parent's getters. No view in the layout is written from either bean, so a binding pass only
 * resets the dirty flags. invalidateAll, called at the end of construction, still schedules that
 * pass.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;

/**
 * The dirty bits are 0x1 for func1, 0x2 for func2 and 0x4 for a full rebind, and mDirtyFlags is
 * only touched inside synchronized(this).
 */
public class OasisHomeListRecommendBindingImpl extends OasisHomeListRecommendBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 25 and the root takes slot 0, so mapBindings is given 26 and the
     * highest slot used is 25.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.hotGameTag, 1);
        sViewsWithIds.put(R.id.item1, 2);
        sViewsWithIds.put(R.id.backitem, 3);
        sViewsWithIds.put(R.id.recommend_back, 4);
        sViewsWithIds.put(R.id.recommend_back_mask, 5);
        sViewsWithIds.put(R.id.name, 6);
        sViewsWithIds.put(R.id.gotobutton, 7);
        sViewsWithIds.put(R.id.tag1, 8);
        sViewsWithIds.put(R.id.tag2, 9);
        sViewsWithIds.put(R.id.tag3, 10);
        sViewsWithIds.put(R.id.constraintLayout32, 11);
        sViewsWithIds.put(R.id.video_1, 12);
        sViewsWithIds.put(R.id.contextvideo_1, 13);
        sViewsWithIds.put(R.id.recommend_title, 14);
        sViewsWithIds.put(R.id.recommend_paly_icon, 15);
        sViewsWithIds.put(R.id.recommend_view_num, 16);
        sViewsWithIds.put(R.id.recommend_view_num_icon, 17);
        sViewsWithIds.put(R.id.video_2, 18);
        sViewsWithIds.put(R.id.contextvideo_2, 19);
        sViewsWithIds.put(R.id.recommend_title_2, 20);
        sViewsWithIds.put(R.id.recommend_paly_icon_2, 21);
        sViewsWithIds.put(R.id.recommend_view_num_2, 22);
        sViewsWithIds.put(R.id.recommend_view_num_icon_2, 23);
        sViewsWithIds.put(R.id.recommend_layout, 24);
        sViewsWithIds.put(R.id.recommend_banner, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public OasisHomeListRecommendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private OasisHomeListRecommendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the order of the parent constructor's parameters, not the slot order;
        // for example, backitem comes first but is read from slot 3, where R.id.backitem was put.
        // Each value is cast to its widget type, so a changed layout whose view type differs
        // throws ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[13]
            , (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[4]
            , (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[5]
            , (com.tencent.common.ui.AutoScrollBanner) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            );
        // Slot 0 is the root ConstraintLayout, which the parent does not take, so it is kept here
        // and its binding tag is cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding so that a later bind on the same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 sits above the two variable bits, so a full rebind differs from a
                // variable change, and any non-zero value makes hasPendingBindings true.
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
        boolean variableSet = true;
        // func1 is checked before func2, and an unknown id returns false; a value of the wrong
        // type throws ClassCastException at the cast.
        if (BR.func1 == variableId) {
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
    public void setFunc1(@Nullable com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean Func1) {
        // Stores the bean for getFunc1 to return, but no dirty bit is set and no rebind is
        // requested, so the views do not change.
        this.mFunc1 = Func1;
    }
    @Override
    public void setFunc2(@Nullable com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean Func2) {
        // Works the same way as setFunc1, storing the value without marking the binding dirty.
        this.mFunc2 = Func2;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there is no observed field to report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written from func1 or func2, so a pass only clears every bit and makes
            // hasPendingBindings return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): func1
        flag 1 (0x2L): func2
        consumed mDirtyFlags = 0x3L;
        flag 2 (0x4L): null
        flag mapping end*/
}

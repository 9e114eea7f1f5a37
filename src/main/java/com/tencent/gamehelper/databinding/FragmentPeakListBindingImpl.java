/*
 * A concrete binding for the peak-list fragment layout that finds all 21 views in one mapBindings
 * pass and passes them to FragmentPeakListBinding. It has no variables and no binding expressions.
 * Its dirty flag only records that a rebind was requested: invalidateAll sets bit 0x1,
 * hasPendingBindings reports it, and executeBindings clears it without touching any view.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

public class FragmentPeakListBindingImpl extends FragmentPeakListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot, 1 to 20, in the bindings array. Slot 0 is the root
     * ConstraintLayout, which is found through its binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout42, 1);
        sViewsWithIds.put(R.id.ranking, 2);
        sViewsWithIds.put(R.id.player, 3);
        sViewsWithIds.put(R.id.cp, 4);
        sViewsWithIds.put(R.id.peak_list, 5);
        sViewsWithIds.put(R.id.myCard, 6);
        sViewsWithIds.put(R.id.myCardLayout, 7);
        sViewsWithIds.put(R.id.noIcon, 8);
        sViewsWithIds.put(R.id.noText, 9);
        sViewsWithIds.put(R.id.avatar_view, 10);
        sViewsWithIds.put(R.id.avatar_sex, 11);
        sViewsWithIds.put(R.id.constraintLayout47, 12);
        sViewsWithIds.put(R.id.name, 13);
        sViewsWithIds.put(R.id.lv_definition, 14);
        sViewsWithIds.put(R.id.guideline_anchor, 15);
        sViewsWithIds.put(R.id.soure, 16);
        sViewsWithIds.put(R.id.view_line, 17);
        sViewsWithIds.put(R.id.view_soure, 18);
        sViewsWithIds.put(R.id.floorText, 19);
        sViewsWithIds.put(R.id.floorScore, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * The 21 slots cover the root at index 0 plus the 20 id slots listed above.
     */
    public FragmentPeakListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * The cast order must match both the parent constructor's parameters and the slot numbers
     * above; otherwise a view lands in the wrong field or a ClassCastException is thrown.
     */
    private FragmentPeakListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (com.tencent.gamehelper.view.CircleImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[17]
            , (android.widget.TextView) bindings[18]
            );
        // The root is not among the parent's public fields, so it is kept here and its binding tag
        // is cleared. setRootTag then links this binding to root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns the only flag this binding has, which also replaces the all-ones starting value.
        synchronized(this) {
            mDirtyFlags = 0x1L;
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

    /**
     * The layout declares no variables, yet every id is reported as set with true. The value is
     * ignored, with no cast and no rebind.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no change is ever reported.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind. Clearing the flag under the lock is what makes
        // hasPendingBindings return false after a pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

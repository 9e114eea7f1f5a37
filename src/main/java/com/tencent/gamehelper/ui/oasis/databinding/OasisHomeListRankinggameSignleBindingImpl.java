/*
 * Builds the concrete binding for oasis_home_list_rankinggame_signle. In a single pass it collects
 * the root, the ExceptionLayout and both RecyclerViews from the inflated tree and hands them to
 * the abstract parent. No expressions are bound, so the binding keeps one dirty bit. invalidateAll
 * sets it before scheduling a rebind, and executeBindings only clears it.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.oasis.R;

public class OasisHomeListRankinggameSignleBindingImpl extends OasisHomeListRankinggameSignleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.exception_layout, 1);
        sViewsWithIds.put(R.id.tagRecycle, 2);
        // Slots 1 to 3 go to these ids and slot 0 goes to the root, which gives the size of 4
        // passed to mapBindings.
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public OasisHomeListRankinggameSignleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OasisHomeListRankinggameSignleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes exceptionLayout, slot 3 becomes recyclerView and slot 2 becomes
        // tagRecycle. This matches the parent's parameter order rather than the slot numbers.
        super(bindingComponent, root, 0
            , (com.tencent.gamehelper.widget.ExceptionLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after the field initializer has set every bit of mDirtyFlags and replaces that
        // value with the single bit, so the first scheduled pass has exactly one flag to clear.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use to write
        // it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments and returns true for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

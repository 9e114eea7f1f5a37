/*
 * Concrete binding for the choose item: it maps the root ConstraintLayout to slot 0 and the
 * TextView, found by ID, to slot 1. setItemData, called directly or through setVariable with
 * BR.itemData, only stores the bean for getItemData. It sets no dirty bit and requests no rebind.
 * executeBindings only clears the flag word, so this class writes no view value from the bean.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;

public class OasisDetailChooseItemBindingImpl extends OasisDetailChooseItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_text, 1);
    }

    /**
     * Starts at -1, so bindings are reported as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public OasisDetailChooseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the bindings array size: slot 0 for the root and slot 1 for item_text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private OasisDetailChooseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Slot 0 is the root itemLayout. Its tag is cleared after mapping so that it is free for
        // other use.
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit.
                mDirtyFlags = 0x2L;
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
        // Any other id returns false, and the variable is ignored.
        if (BR.itemData == variableId) {
            setItemData((com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemData(@Nullable com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean ItemData) {
        // Only the field is assigned; the view is not refreshed here.
        this.mItemData = ItemData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on the flags, so the pass only resets them.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Holds the binding for one item of the recommend list, passing its four child views to the parent
 * and keeping the root ConstraintLayout. The func1 bean is stored through setFunc1 or setVariable,
 * but no view is written from it. A binding pass, scheduled by invalidateAll at construction, only
 * clears the dirty flags.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;

public class OasisHomeListRecommendItemBindingImpl extends OasisHomeListRecommendItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 4 and the root takes slot 0, so mapBindings is given 5.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageView33, 1);
        sViewsWithIds.put(R.id.textView69, 2);
        sViewsWithIds.put(R.id.avatar_icon, 3);
        sViewsWithIds.put(R.id.imageView34, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public OasisHomeListRecommendItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private OasisHomeListRecommendItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so avatarIcon comes from slot 3 and
        // textView69 from slot 2, each cast to its widget type.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // The parent does not take the root at slot 0, so it is kept here and its binding tag is
        // cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind, and bit 0x1 stands for func1.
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
        // Only func1 is handled, so any other id returns false.
        if (BR.func1 == variableId) {
            setFunc1((com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFunc1(@Nullable com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean Func1) {
        // Stores the bean for getFunc1 to return, without setting a dirty bit or requesting a
        // rebind.
        this.mFunc1 = Func1;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on func1, so a pass just resets the flags to zero.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): func1
        flag 1 (0x2L): null
        flag mapping end*/
}

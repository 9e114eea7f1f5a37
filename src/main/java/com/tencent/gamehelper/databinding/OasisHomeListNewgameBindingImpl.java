/*
 * Concrete binding for the newgame layout. mapBindings fills three slots: the root
 * ConstraintLayout at 0 and the two id-mapped views at 1 and 2. Both setters only store their
 * bean, and executeBindings only clears the dirty flags, so this binding never writes to the views
 * after construction.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean;

public class OasisHomeListNewgameBindingImpl extends OasisHomeListNewgameBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.newGameTag, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    /**
     * The base class has no public field for the root, so it is held here to clear its tag.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts with all bits set, so hasPendingBindings is true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public OasisHomeListNewgameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private OasisHomeListNewgameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is used. The setters set no bits, so after construction this is the
                // only path that marks the binding dirty.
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
        // func2 is tested before func1; either matching id returns true, and any other id returns
        // false.
        if (BR.func2 == variableId) {
            setFunc2((OasisHomeListButtonDataBean) variable);
        }
        else if (BR.func1 == variableId) {
            setFunc1((OasisHomeListButtonDataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFunc1(@Nullable OasisHomeListButtonDataBean Func1) {
        // Stores only: no dirty bit, no rebind, and executeBindings never reads the field.
        this.mFunc1 = Func1;
    }
    @Override
    public void setFunc2(@Nullable OasisHomeListButtonDataBean Func2) {
        this.mFunc2 = Func2;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so the pass just clears pending state.
            mDirtyFlags = 0;
        }
    }
}

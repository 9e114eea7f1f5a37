/*
 * Holds the views of a layout with a tag label, a change area, a text view and a RecyclerView,
 * plus a func1 variable of type OasisHomeBean. None of the views are written from func1: setFunc1
 * only stores the reference, and executeBindings only clears the dirty flags. Callers must
 * therefore fill the views, for example the RecyclerView's adapter, through the public fields
 * themselves.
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
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean;

/**
 * The Class OasisHomeListTogethergameBindingImpl.
 */
public class OasisHomeListTogethergameBindingImpl extends OasisHomeListTogethergameBinding {

    /** The Constant sIncludes. */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /** The Constant sViewsWithIds. */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 1 to 4. Slot 0, the root, is found by mapBindings without this
        // table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.togGameTag, 1);
        sViewsWithIds.put(R.id.changeLayout, 2);
        sViewsWithIds.put(R.id.textView51, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }
    /** The m bound view 0. */
    @NonNull
    private final ConstraintLayout mboundView0;
    /** The m dirty flags. */
    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new oasis home list togethergame binding impl.
     *
     * @param bindingComponent the binding component
     * @param root the root
     */
    public OasisHomeListTogethergameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, 0 to 4, match the highest slot used here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private OasisHomeListTogethergameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments pass slot 2, then 4, then 3, then 1, matching the parameter order
        // changeLayout, recyclerView, textView51, togGameTag.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[2]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        // The root layout lives in slot 0 and has no field in the base class, so it is kept here
        // and its tag is cleared.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and schedules a pass. That pass only resets the mask to zero.
        invalidateAll();
    }

    /* (non-Javadoc)
     * @see androidx.databinding.ViewDataBinding#invalidateAll()
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /* (non-Javadoc)
     * @see androidx.databinding.ViewDataBinding#hasPendingBindings()
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are nonzero only between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /* (non-Javadoc)
     * @see androidx.databinding.ViewDataBinding#onFieldChange(int, java.lang.Object, int)
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /* (non-Javadoc)
     * @see com.tencent.gamehelper.databinding.OasisHomeListTogethergameBinding#setFunc1(com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean)
     */
    @Override
    public void setFunc1(@Nullable OasisHomeBean Func1) {
        // Does not set a dirty bit, notify listeners or request a rebind, so calling it changes no
        // view.
        this.mFunc1 = Func1;
    }

    /* (non-Javadoc)
     * @see androidx.databinding.ViewDataBinding#setVariable(int, java.lang.Object)
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // setVariable returns true only for BR.func1 and false for any other id.
        if (BR.func1 == variableId) {
            setFunc1((OasisHomeBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Execute bindings.
     */
    @Override
    protected void executeBindings() {
        // Zeroing the mask is the whole pass, and it makes hasPendingBindings return false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): func1
        flag 1 (0x2L): null
    flag mapping end*/
}

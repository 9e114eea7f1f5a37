/*
 * Shows the tabName of one ModelTypeBean in the tag3 text view. The constructor gets the four
 * views with mapBindings and then calls invalidateAll, so the first rebind runs before any bean is
 * set. setBean stores the bean, sets dirty bit 0x1, notifies listeners and requests a rebind.
 * executeBindings takes and clears the mask under the lock, then writes tag3 if bit 0x1 or 0x2 was
 * set.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.oasis.play.model.ModelTypeBean;

/**
 * The Class OasisPlayModelTypeItemBindingImpl.
 */
public class OasisPlayModelTypeItemBindingImpl extends OasisPlayModelTypeItemBinding {

    /** The Constant sIncludes. */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /** The Constant sViewsWithIds. */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the two views that have no binding expression, textView53 and textView54, are
        // listed, in slots 2 and 3. Slots 0 and 1 are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView53, 2);
        sViewsWithIds.put(R.id.textView54, 3);
    }
    /** The m dirty flags. */
    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new oasis play model type item binding impl.
     *
     * @param bindingComponent the binding component
     * @param root the root
     */
    public OasisPlayModelTypeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, 0 to 3, match the highest slot used, 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OasisPlayModelTypeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order matches the parameter order: item1, tag3, textView53, textView54.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Clears the tags on the two views that were found through their tags, the root and tag3.
        this.item1.setTag(null);
        this.tag3.setTag(null);
        setRootTag(root);
        // Bit 0x2 forces the first pass, so tag3 is written even while mBean is still null.
        invalidateAll();
    }

    /* (non-Javadoc)
     * @see androidx.databinding.ViewDataBinding#invalidateAll()
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning the mask replaces a pending 0x1. The 0x3 test in executeBindings
                // treats both bits alike.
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
        // No fields are observed, so a change to tabName inside a bean that is already set is not
        // shown until setBean is called again.
        return false;
    }

    /* (non-Javadoc)
     * @see com.tencent.gamehelper.databinding.OasisPlayModelTypeItemBinding#setBean(com.tencent.gamehelper.ui.oasis.play.model.ModelTypeBean)
     */
    @Override
    public void setBean(@Nullable ModelTypeBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // Set under the lock that executeBindings uses to take the mask.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of the bean property about the change, then schedules executeBindings.
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    /* (non-Javadoc)
     * @see androidx.databinding.ViewDataBinding#setVariable(int, java.lang.Object)
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than BR.bean, meaning this layout has no such variable.
        if (BR.bean == variableId) {
            setBean((ModelTypeBean) variable);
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
        long dirtyFlags = 0;
        // Taking and clearing the flags together means a setBean call during this pass leaves a
        // new bit set and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ModelTypeBean Bean = mBean;
        java.lang.String stringNameViewTabName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean the text passed to tag3 stays null.
                if (Bean != null) {
                    // read bean.tabName
                    stringNameViewTabName = Bean.getTabName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter puts tabName into tag3 on every pass that had bit 0x1 or 0x2 set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag3, stringNameViewTabName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}

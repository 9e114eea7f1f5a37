/*
 * Binds one item bean to a card layout, turning its title, star and short description into the
 * text of three TextViews. Construction maps the inflated hierarchy into a ten-slot array, hands
 * the views to the parent class and calls invalidateAll so the first pass runs. setItemData or
 * setVariable stores the bean and sets a dirty bit, and requestRebind later runs executeBindings.
 * That pass takes and clears the bits under the lock, then writes the texts.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;

/**
 * Dirty state lives in mDirtyFlags, and every read or write of it happens inside
 * synchronized(this).
 */
@SuppressWarnings("unchecked")
public class OasisHomeListNewgameCardBindingImpl extends OasisHomeListNewgameCardBinding  {

    /**
     * There are no included layouts, so no slot is filled from a nested binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id go into slots 4 to 9, and slots 0 to 3 are filled from the
     * layout's binding tags, so the size 10 given to mapBindings must cover index 9.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageView22, 4);
        sViewsWithIds.put(R.id.score_text, 5);
        sViewsWithIds.put(R.id.imageView20, 6);
        sViewsWithIds.put(R.id.tag1, 7);
        sViewsWithIds.put(R.id.tag2, 8);
        sViewsWithIds.put(R.id.tag3, 9);
    }

    public OasisHomeListNewgameCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private OasisHomeListNewgameCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its widget type, so a layout whose view at a slot has another type
        // fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            );
        // Slots 0 to 3 were found through binding tags, and clearing the tags leaves each view's
        // tag free for other use.
        this.item1.setTag(null);
        this.name.setTag(null);
        this.score.setTag(null);
        this.textView52.setTag(null);
        // Links the root view to this binding so that a later bind on the same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full rebind with no variable change; on its own it still passes
                // the 0x3 test in executeBindings (0x2 & 0x3 = 0x2), so the texts are written even
                // while the bean is null.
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
        // Only itemData is handled, and any other id returns false so the caller knows the
        // variable is not part of this layout; a value of the wrong type throws ClassCastException
        // at the cast.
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
        this.mItemData = ItemData;
        synchronized(this) {
            // Bit 0x1 marks itemData; for example 0x1 | 0x2 = 0x3 after construction plus a set,
            // and one pass handles both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under one lock means that a set arriving during this pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean itemData = mItemData;
        java.lang.String itemDataShortDesc = null;
        java.lang.String itemDataStar = null;
        java.lang.String itemDataTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves all three strings null, so the three TextViews are cleared.
                if (itemData != null) {
                    // read itemData.shortDesc
                    itemDataShortDesc = itemData.getShortDesc();
                    // read itemData.star
                    itemDataStar = itemData.getStar();
                    // read itemData.title
                    itemDataTitle = itemData.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemDataTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.score, itemDataStar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView52, itemDataShortDesc);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData
        consumed mDirtyFlags = 0x1L;
        flag 1 (0x2L): null
        flag mapping end*/
}

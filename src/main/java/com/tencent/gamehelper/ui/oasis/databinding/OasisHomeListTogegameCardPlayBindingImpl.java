/*
 * Connects the card play layout's views to its binding. A static table gives each view id a slot,
 * mapBindings fills 12 slots from the root, and the private constructor casts them into the base
 * class fields. setItemData keeps the bean for getItemData. invalidateAll sets the full-rebind bit
 * and schedules a pass, and executeBindings then clears the dirty bits without writing to any
 * view.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.oasis.BR;
import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean;

public class OasisHomeListTogegameCardPlayBindingImpl extends OasisHomeListTogegameCardPlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root ConstraintLayout; these 11 ids take slots 1 to 11, so mapBindings is
        // asked for 12 slots.
        sViewsWithIds.put(R.id.imageView22, 1);
        sViewsWithIds.put(R.id.textView52, 2);
        sViewsWithIds.put(R.id.img, 3);
        sViewsWithIds.put(R.id.score_hot, 4);
        sViewsWithIds.put(R.id.icon_score, 5);
        sViewsWithIds.put(R.id.score_star, 6);
        sViewsWithIds.put(R.id.score_noting, 7);
        sViewsWithIds.put(R.id.name, 8);
        sViewsWithIds.put(R.id.tag1, 9);
        sViewsWithIds.put(R.id.tag2, 10);
        sViewsWithIds.put(R.id.tag3, 11);
    }

    public OasisHomeListTogegameCardPlayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private OasisHomeListTogegameCardPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's order: iconScore from slot 5 comes first, item1 is
        // the root from slot 0, and textView52 from slot 2 comes last.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (CustomRoundImageView) bindings[1]
            , (ImageView) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[2]
            );
        this.mDirtyFlags = -1;
        // item1 is the root view, so this clears the layout tag that mapBindings used to find it.
        this.item1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-rebind bit; plain assignment replaces the all-ones starting
                // value.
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
        // Only the itemData id is accepted and other ids return false; a value of another type
        // fails the cast with ClassCastException.
        if (BR.itemData == variableId) {
            setItemData((OasisItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemData(@Nullable OasisItemBean ItemData) {
        // Stores the bean only: no dirty bit is set, no property change is sent and no rebind is
        // requested.
        this.mItemData = ItemData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings()  {
        synchronized(this) {
            // After this reset, hasPendingBindings returns false until invalidateAll sets a bit
            // again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds an item bean to the card layout, where the only data-driven view is the new-item icon.
 * setItemData stores the bean, sets dirty bit 0x1 and asks for a rebind, while invalidateAll sets
 * bit 0x2. executeBindings takes and clears the flags under a lock, and if either bit is set it
 * derives the icon's visibility from showNew. The constructor calls invalidateAll, so the first
 * pass runs even before any bean is set.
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

public class OasisHomeListTogegameCardBindingImpl extends OasisHomeListTogegameCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1 are not listed: the constructor reads the root from bindings[0] and the
        // new icon from bindings[1]; the 11 ids here fill slots 2 to 12, giving the 13 slots
        // passed to mapBindings.
        sViewsWithIds.put(R.id.imageView22, 2);
        sViewsWithIds.put(R.id.textView52, 3);
        sViewsWithIds.put(R.id.img, 4);
        sViewsWithIds.put(R.id.score_hot, 5);
        sViewsWithIds.put(R.id.icon_score, 6);
        sViewsWithIds.put(R.id.score_star, 7);
        sViewsWithIds.put(R.id.score_noting, 8);
        sViewsWithIds.put(R.id.name, 9);
        sViewsWithIds.put(R.id.tag1, 10);
        sViewsWithIds.put(R.id.tag2, 11);
        sViewsWithIds.put(R.id.tag3, 12);
    }

    public OasisHomeListTogegameCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private OasisHomeListTogegameCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order: iconNew takes slot
        // 1, item1 is the root at slot 0, and textView52 from slot 3 comes last.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[6]
            , (CustomRoundImageView) bindings[2]
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[3]
            );
        this.mDirtyFlags = -1;
        // Clears the layout tags on the two views taken from slots 0 and 1 once mapBindings has
        // found them.
        this.iconNew.setTag(null);
        this.item1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-rebind bit; plain assignment drops other bits because a full
                // pass covers them.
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
        // Only the itemData id is accepted; any other id returns false so the caller knows nothing
        // was set. A value of another type throws ClassCastException at the cast.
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
        this.mItemData = ItemData;
        synchronized(this) {
            // OR keeps any pending full-rebind bit, so setting the bean right after invalidateAll
            // still produces one pass with both bits set.
            mDirtyFlags |= 0x1L;
        }
        // Observers of the binding's itemData property are told before the rebind is scheduled.
        notifyPropertyChanged(BR.itemData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings()  {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setItemData that arrives during this
            // pass sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OasisItemBean itemData = mItemData;
        // Mask 0x3 covers itemData (0x1) and full rebind (0x2). After the constructor the flags
        // are 0x2, and 0x2 & 0x3 = 2, so the icon is bound even with no bean.
        if ((dirtyFlags & 0x3L) != 0) {

                // read itemData.showNew
                boolean itemDataShowNew = false;
                // read itemData != null
                boolean itemDataJavaLangObjectNull = false;
                // read itemData != null ? itemData.showNew : false
                boolean itemDataShowNewItemDataJavaLangObjectNullItemDataShowNewFalse = false;
                // read itemData.showNew ? View.VISIBLE : View.GONE
                int itemDataShowNewViewVISIBLEViewGONE = 0;

                // A null bean skips getShowNew and is treated as showNew false.
                itemDataJavaLangObjectNull = (itemData) != (null);
                if (itemDataJavaLangObjectNull) {
                    itemDataShowNew = itemData.getShowNew();
                }
                if (itemDataJavaLangObjectNull) {
                    itemDataShowNewItemDataJavaLangObjectNullItemDataShowNewFalse = itemDataShowNew;
                }
                else {
                    itemDataShowNewItemDataJavaLangObjectNullItemDataShowNewFalse = false;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemDataShowNewItemDataJavaLangObjectNullItemDataShowNewFalse) {
                        // Bits 0x8 and 0x4 record which branch of the visibility expression
                        // applies; they are set only on the local copy and are not read again in
                        // this method.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read itemData.showNew ? View.VISIBLE : View.GONE
                itemDataShowNewViewVISIBLEViewGONE = ((itemDataShowNewItemDataJavaLangObjectNullItemDataShowNewFalse) ? (View.VISIBLE) : (View.GONE));

            // Example: a bean with showNew true gives VISIBLE, while a null bean or showNew false
            // gives GONE, which also removes the icon from layout.
            this.iconNew.setVisibility(itemDataShowNewViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): null
        flag 2 (0x4L): itemData.showNew ? View.VISIBLE : View.GONE
        flag 3 (0x8L): itemData.showNew ? View.VISIBLE : View.GONE
    flag mapping end*/
}

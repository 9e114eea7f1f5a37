/*
 * Shows one OasisItemBean on a card: the bean's title, star and short description go into three
 * text views, and its showNew flag controls whether the icon is visible. The constructor gets
 * every view in one mapBindings pass and then calls invalidateAll, so the first rebind fills the
 * card even before a bean is set. setItemData stores the bean, sets dirty bit 0x1 and requests a
 * rebind. executeBindings later takes the dirty mask under the lock, clears it and writes all four
 * views whenever bit 0x1 or 0x2 was set.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean;

/**
 * The Class OasisHomeListTogegameCardBindingImpl.
 */
public class OasisHomeListTogegameCardBindingImpl extends OasisHomeListTogegameCardBinding {

    /** The Constant sIncludes. */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /** The Constant sViewsWithIds. */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the layout ids of views that have no binding expression to their slots in the
        // bindings array, here slots 5 to 10. Slots 0 to 4 are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView22, 5);
        sViewsWithIds.put(R.id.score_text, 6);
        sViewsWithIds.put(R.id.imageView20, 7);
        sViewsWithIds.put(R.id.tag1, 8);
        sViewsWithIds.put(R.id.tag2, 9);
        sViewsWithIds.put(R.id.tag3, 10);
    }
    /** The m dirty flags. */
    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new oasis home list togegame card binding impl.
     *
     * @param bindingComponent the binding component
     * @param root the root
     */
    public OasisHomeListTogegameCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 11 must exceed the highest slot used, 10, or the casts in the private
        // constructor would index past the end.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private OasisHomeListTogegameCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The number of observed local fields is 0 because no observable object is watched. Each
        // argument takes the slot that belongs to that view, for example slot 3 for iconNew and
        // slot 0 for the root item1, so the slot order differs from the parameter order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[7]
            , (CustomRoundImageView) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[4]
            );
        // Clears the tags on the five views that were found through their tags, slots 0 to 4, so
        // they don't keep them.
        this.iconNew.setTag(null);
        this.item1.setTag(null);
        this.name.setTag(null);
        this.score.setTag(null);
        this.textView52.setTag(null);
        setRootTag(root);
        // Bit 0x2 makes the first pass run with a null bean. showNew then stays false, so the icon
        // starts GONE.
        invalidateAll();
    }

    /* (non-Javadoc)
     * @see androidx.databinding.ViewDataBinding#invalidateAll()
     */
    @Override
    public void invalidateAll() {
        // Assigns the mask instead of OR-ing it, which drops a pending 0x1. That is harmless
        // because executeBindings handles 0x1 and 0x2 the same way through the 0x3 test.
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
        // No fields are observed, so changes made inside a bean that is already set don't redraw
        // the card. Only a new call to setItemData does.
        return false;
    }

    /* (non-Javadoc)
     * @see com.tencent.gamehelper.databinding.OasisHomeListTogegameCardBinding#setItemData(com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean)
     */
    @Override
    public void setItemData(@Nullable OasisItemBean ItemData) {
        this.mItemData = ItemData;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to take and clear the
            // mask.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the itemData property, then schedules executeBindings.
        notifyPropertyChanged(BR.itemData);
        super.requestRebind();
    }

    /* (non-Javadoc)
     * @see androidx.databinding.ViewDataBinding#setVariable(int, java.lang.Object)
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other variable id, so callers can tell that this layout does not
        // declare that variable.
        if (BR.itemData == variableId) {
            setItemData((OasisItemBean) variable);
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
        // Taking the flags and zeroing them in one locked step means a setItemData call during
        // this pass sets fresh bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OasisItemBean ItemData = mItemData;
        java.lang.String itemDataShortDesc = null;
        java.lang.String itemDataTitle = null;
        boolean ItemDataShowNew = false;
        java.lang.String itemDataStar = null;
        int textViewVISIBLEGONE = 0;

        // 0x3 joins the bean-changed bit (0x1) and the full-invalidation bit (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean the three strings stay null and showNew stays false.
                if (ItemData != null) {
                    // read itemData.shortDesc
                    itemDataShortDesc = ItemData.getShortDesc();
                    // read itemData.star
                    itemDataStar = ItemData.getStar();
                    // read itemData.title
                    itemDataTitle = ItemData.getTitle();
                    // read itemData.showNew
                    ItemDataShowNew = ItemData.getShowNew();
                }
            // Marks in the local mask which branch showNew took, 0x8 for true and 0x4 for false,
            // as the flag mapping at the end of the class lists.
            if((dirtyFlags & 0x3L) != 0) {
                if(ItemDataShowNew) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read itemData.showNew ? View.VISIBLE : View.GONE
                textViewVISIBLEGONE = ((ItemDataShowNew) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, showNew true gives View.VISIBLE, while false gives View.GONE, which
            // also removes the icon from layout.
            this.iconNew.setVisibility(textViewVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemDataTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.score, itemDataStar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView52, itemDataShortDesc);
        }
    }
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): null
        flag 2 (0x4L): itemData.showNew ? View.VISIBLE : View.GONE
        flag 3 (0x8L): itemData.showNew ? View.VISIBLE : View.GONE
    flag mapping end*/
}

/*
 * Concrete binding for the hot-game item layout that copies three strings of an OasisItemBean into
 * text views. setItemData stores the bean, sets dirty bit 0x1 and requests a rebind; invalidateAll
 * sets bit 0x2. executeBindings snapshots and clears the flags under the lock. When either bit is
 * set, it writes title, star and shortDesc into name, score and textView52. The remaining views
 * are only exposed, never written here.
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

public class OasisHomeListHotgameCardItemBindingImpl extends OasisHomeListHotgameCardItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 13 are for views found by id. As the constructor's casts show, slots 0 to 3
        // are left to the root and the three text views that executeBindings writes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.icon_level, 5);
        sViewsWithIds.put(R.id.tag1, 6);
        sViewsWithIds.put(R.id.tag2, 7);
        sViewsWithIds.put(R.id.tag3, 8);
        sViewsWithIds.put(R.id.score_text, 9);
        sViewsWithIds.put(R.id.imageView20, 10);
        sViewsWithIds.put(R.id.hot, 11);
        sViewsWithIds.put(R.id.hot_text, 12);
        sViewsWithIds.put(R.id.imageView21, 13);
    }
    private long mDirtyFlags = -1L;

    public OasisHomeListHotgameCardItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: ten id-mapped views plus the root and the three written text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private OasisHomeListHotgameCardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (CustomRoundImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[10]
            , (ImageView) bindings[13]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[2]
            );
        // Clears the mapping tags on the root and the three written views.
        this.item1.setTag(null);
        this.name.setTag(null);
        this.score.setTag(null);
        this.textView52.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for any other id, so a caller setting a variable this layout lacks can
        // tell.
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
            // Set under the same lock executeBindings uses, so a set racing a binding pass is
            // either read by that pass or left dirty for the next one.
            mDirtyFlags |= 0x1L;
        }
        // Tells callbacks added through addOnPropertyChangedCallback that itemData changed.
        notifyPropertyChanged(BR.itemData);
        // Schedules the pass rather than running it; executePendingBindings forces it.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field itemData
        OasisItemBean itemData = mItemData;
        // Mask 0x3 covers both the setter bit and the invalidateAll bit. For example, a
        // setItemData after a finished pass leaves flags at 0x1, and 0x1 & 0x3 is nonzero, so the
        // texts refresh.
        if ((dirtyFlags & 0x3L) != 0) {
            // read itemData != null
            boolean itemDataJavaLangObjectNull = false;
            // read itemData.shortDesc
            String itemDataShortDesc = null;
            // read itemData.star
            String itemDataStar = null;
            // read itemData.title
            String itemDataTitle = null;


            // A null bean leaves all three strings null, so the views are given null text rather
            // than keeping the previous item's values.
            itemDataJavaLangObjectNull = (itemData) != (null);
            if (itemDataJavaLangObjectNull) {


                itemDataShortDesc = itemData.getShortDesc();
                itemDataStar = itemData.getStar();
                itemDataTitle = itemData.getTitle();
            }
        if ((dirtyFlags & 0x3L) != 0) {

                TextViewBindingAdapter.setText(this.name, itemDataTitle);
                TextViewBindingAdapter.setText(this.score, itemDataStar);
                TextViewBindingAdapter.setText(this.textView52, itemDataShortDesc);
            }
        }
    }
}

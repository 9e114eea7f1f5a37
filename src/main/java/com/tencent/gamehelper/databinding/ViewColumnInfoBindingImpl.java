/*
 * Fills the column info header from one ColumnInfoData value. Its name goes to the title and its
 * description to the description text, and its background image value is passed to
 * CommonBindingAdapter.setImgUrl for the image view. Every view in the layout carries a binding
 * tag, so the constructor finds all four through mapBindings, clears the tags and forces a first
 * bind. setData marks bit 0x1 and requests a rebind, and executeBindings reads all three getters
 * in one pass.
 */
package com.tencent.gamehelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.ui.column.common.ColumnInfoData;

public class ViewColumnInfoBindingImpl extends ViewColumnInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-only views exist in this layout, so no fixed slot map is needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ViewColumnInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots hold the root at 0, the image at 1, the title at 2 and the description at
        // 3, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewColumnInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.topicBg.setTag(null);
        this.topicDesc.setTag(null);
        this.topicTitle.setTag(null);
        setRootTag(root);
        // The initial 0x2 bit makes the first pass write all three views, passing null values
        // while no data is set.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than data, leaving the bound value untouched.
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((ColumnInfoData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value before raising bit 0x1, so the rebind reads the new object; a null value
     * passes null to all three view writes.
     */
    public void setData(@Nullable ColumnInfoData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot-and-clear under the lock keeps a concurrent setData from having its bit
        // wiped before it is bound.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tencent.gamehelper.ui.column.common.ColumnInfoData mData = this.mData;

        java.lang.String dataDesc = null;
        java.lang.String dataName = null;
        java.lang.String dataBgImage = null;

        // All three getters are read together whenever either bit is set, because every view
        // depends on the same single value.
        if ((dirtyFlags & 0x3L) != 0) {



                if (mData != null) {
                    // read data.desc
                    dataDesc = mData.getDesc();
                    // read data.name
                    dataName = mData.getName();
                    // read data.bgImage
                    dataBgImage = mData.getBgImage();
                }
        }
        // The image goes through the app's own adapter with the bgImage value, and both texts go
        // through TextViewBindingAdapter.setText.
        if ((dirtyFlags & 0x3L) != 0) {

            com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter.setImgUrl(this.topicBg, dataBgImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topicDesc, dataDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topicTitle, dataName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Copies a ColumnInfoData's background image, name and description into three views of
 * view_column_info_share_1. setData stores the object, ORs in a dirty bit and requests a rebind.
 * executeBindings later takes and clears the dirty bits under the object's lock. If the data bit
 * or the full-refresh bit is set, it reads the three strings and pushes them to the views. A null
 * data object sends a null image URL and null text to all three views.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.BR;

public class ViewColumnInfoShare1BindingImpl extends ViewColumnInfoShare1Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ViewColumnInfoShare1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 4-slot array from the root. Slot 0 is the root ConstraintLayout, slot 1
    // the image, slot 2 the title and slot 3 the description. The private constructor casts each
    // slot in that order.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ViewColumnInfoShare1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clearing the tags removes the markers that mapBindings used to locate these views, so the
    // views carry no binding tag afterwards.
    this.mboundView0.setTag(null);
    this.topicBg.setTag(null);
    this.topicDesc.setTag(null);
    this.topicTitle.setTag(null);
    setRootTag(root);
    // Marks everything dirty, so the first executeBindings fills all three views even if setData
    // is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment replaces any pending bits, including the all-ones starting value of
        // mDirtyFlags. 0x2 alone is enough because executeBindings tests the mask 0x3.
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
    // Only BR.data is recognised. Any other id returns false and changes nothing, and a value of
    // another type fails the cast with ClassCastException.
    if (BR.data == variableId) {
      setData((com.tencent.gamehelper.ui.column.common.ColumnInfoData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setData(@Nullable com.tencent.gamehelper.ui.column.common.ColumnInfoData Data) {
    this.mData = Data;
    synchronized(this) {
        // OR keeps a pending full refresh (0x2) set alongside the data bit.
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Reading and zeroing the flags in one locked step means a setData during the pass marks
      // bits for the next pass rather than being lost.
      mDirtyFlags = 0;
    }
    java.lang.String dataDesc = null;
    com.tencent.gamehelper.ui.column.common.ColumnInfoData data = mData;
    java.lang.String dataBgImage = null;
    java.lang.String dataName = null;

    // The mask 0x3 combines the data bit and the refresh bit. For example, after setData alone
    // dirtyFlags is 0x1, 0x1 & 0x3 is non-zero, and the views are updated.
    if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.getBgImage()
                    dataBgImage = data.getBgImage();
                    // read data.getName()
                    dataName = data.getName();
                    // read data.getDesc()
                    dataDesc = data.getDesc();
                }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

        // The image goes through the app's CommonBindingAdapter.setImgUrl, so how a null URL is
        // shown is decided in that adapter.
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

/*
 * Concrete binding for ranking item2 that collects the layout's views and stores the item bean.
 * sViewsWithIds gives ten view ids slots 1 to 10, and mapBindings fills an 11-slot array with the
 * root in slot 0. The private constructor hands slots 1 to 10 to the base class in its parameter
 * order and keeps the root ConstraintLayout privately. The item is only stored: executeBindings
 * writes nothing to the views and just clears the flag set by invalidateAll.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean;

public class OasisHomeListRankingItem2BindingImpl extends OasisHomeListRankingItem2Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers are read back by index in the private constructor. For example, R.id.hotMark is
    // slot 10, and bindings[10] is passed first as hotMark.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rankTopIcon, 1);
    sViewsWithIds.put(R.id.rankTopText, 2);
    sViewsWithIds.put(R.id.rankImgIcon, 3);
    sViewsWithIds.put(R.id.rankTitle, 4);
    sViewsWithIds.put(R.id.rankInfo, 5);
    sViewsWithIds.put(R.id.tag1, 6);
    sViewsWithIds.put(R.id.tag2, 7);
    sViewsWithIds.put(R.id.tag3, 8);
    sViewsWithIds.put(R.id.imageView43, 9);
    sViewsWithIds.put(R.id.hotMark, 10);
  }

  @NonNull
  private final ConstraintLayout mboundView0;
  private long mDirtyFlags = -1L;

  public OasisHomeListRankingItem2BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private OasisHomeListRankingItem2BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order follows the base constructor, not slot order. For example, hotMark,
    // imageView43 and rankImgIcon come from slots 10, 9 and 3.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[10], (android.widget.ImageView) bindings[9], (com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView) bindings[3], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[4], (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8]);
    // The root is not a field of the base class, so it is kept here.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets bit 0x2. setItemData never touches mDirtyFlags, so storing an item does not
        // schedule a rebind.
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
    // Only BR.itemData is accepted, and other ids return false. A non-null value of another type
    // throws ClassCastException at the cast.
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
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}

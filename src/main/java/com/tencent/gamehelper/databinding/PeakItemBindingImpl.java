/*
 * Concrete binding for peak_item. A static table assigns ten view ids to slots, mapBindings walks
 * the root to fill an array of eleven, and the private constructor casts each slot into the
 * parent's fields. No variables or expressions are declared, so a rebind pass only clears the
 * single dirty bit set at construction.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

public class PeakItemBindingImpl extends PeakItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rightTag, 1);
    sViewsWithIds.put(R.id.noIcon, 2);
    sViewsWithIds.put(R.id.noText, 3);
    sViewsWithIds.put(R.id.avatar_view, 4);
    sViewsWithIds.put(R.id.avatar_sex, 5);
    sViewsWithIds.put(R.id.name, 6);
    sViewsWithIds.put(R.id.lv_definition, 7);
    sViewsWithIds.put(R.id.guideline_anchor, 8);
    sViewsWithIds.put(R.id.soure, 9);
    // Ids use slots 1 to 10. Slot 0 is the root ConstraintLayout, which gets no entry.
    sViewsWithIds.put(R.id.soure2, 10);
  }

  /**
   * Every bit starts set, so the binding reads as pending before invalidateAll narrows the flag to
   * one bit.
   */
  private long mDirtyFlags = -1L;

  public PeakItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 sizes the array: the root plus ten mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private PeakItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order. For example, avatarSex comes
    // first but reads slot 5, and itemLayout reads slot 0.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[5]
        , (com.tencent.gamehelper.view.CircleImageView) bindings[4]
        , (androidx.constraintlayout.widget.Guideline) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        );
    // Once mapBindings has read the root's tag, the tag is cleared, and setRootTag then ties the
    // root view to this binding.
    this.itemLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Non-zero means a rebind is owed, which also covers the -1 start value.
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
      return variableSet;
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

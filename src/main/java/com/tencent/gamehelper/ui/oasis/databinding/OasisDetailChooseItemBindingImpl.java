/*
 * Walks the inflated choose-item tree once into a two-slot array and passes the root and item_text
 * views to the base class. One dirty-flag word tracks whether a rebind is pending. Nothing here
 * depends on data, so running the bindings only clears that word.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.oasis.R;

public class OasisDetailChooseItemBindingImpl extends OasisDetailChooseItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Puts item_text in slot 1. Slot 0 belongs to the root, which is why mapBindings is given a size
   * of 2.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.item_text, 1);
  }

  public OasisDetailChooseItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private OasisDetailChooseItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[1]
        );
    // The root's tag is cleared once mapping has located it.
    this.itemLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets a single pending bit. requestRebind then schedules executeBindings, which sets the
        // word back to 0.
        mDirtyFlags = 0x1L;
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

  /**
   * All bits are set until the constructor's invalidateAll narrows the word to 0x1. As a result,
   * hasPendingBindings reports true from construction until executeBindings runs.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

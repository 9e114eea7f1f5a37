/*
 * Concrete binding for item_ugcm_tab_content. The public constructor asks mapBindings for a
 * two-slot array, guided by a static table that puts content_recycler in slot 1. The private
 * constructor casts slot 0 to the root ConstraintLayout and slot 1 to the recycler. The dirty flag
 * starts with every bit set, invalidateAll sets it to 1, and executeBindings clears it, which is
 * the only work that method does.
 */
package com.tencent.gamehelper.ui.oasis.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.ui.oasis.R;

public class ItemUgcmTabContentBindingImpl extends ItemUgcmTabContentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  static {
    // The layout includes no other layouts.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.content_recycler, 1);
  }

  public ItemUgcmTabContentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two entries: the root plus the single mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  protected void executeBindings() {
    synchronized(this) {
      this.mDirtyFlags = 0L;
    }
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }

  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The variable is ignored and true is returned for every id.
    return true;
  }

  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable field exists, so no change triggers a rebind.
    return false;
  }

  private ItemUgcmTabContentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView)bindings[1]);
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Queues the first rebind once the root is tagged.
    invalidateAll();
  }
}

/*
 * Concrete binding for item_ugc_tab_content. The public constructor has mapBindings fill an array
 * from the root, using a static table that maps view ids to array slots. The private constructor
 * then casts each slot into its field, tags the root with this binding and requests the first
 * rebind. No variables or observables are bound, so the dirty flag only records whether a rebind
 * is pending.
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

public class ItemUgcTabContentBindingImpl extends ItemUgcTabContentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the first executeBindings
   * clears it.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Puts content_recycler in slot 1. Slot 0 is read below as the root layout.
    sViewsWithIds.put(R.id.content_recycler, 1);
  }

  public ItemUgcTabContentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 2 sizes the array: the root in slot 0 plus the one mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the only work here, because the layout binds no expressions.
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

  /**
   * Stores nothing and returns true for every variable id.
   */
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable field is tracked, since the local field count passed up is 0.
    return false;
  }

  private ItemUgcTabContentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView)bindings[1]);
    this.rootLayout = (ConstraintLayout)bindings[0];
    // Clears the root's tag before setRootTag records this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the dirty bit and schedules the first executeBindings.
    invalidateAll();
  }
}

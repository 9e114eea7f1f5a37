/*
 * Concrete binding for item_ugcm_tab. A static table assigns four view ids to slots 1 to 4,
 * mapBindings fills a five-entry array from the inflated root, and the private constructor casts
 * each entry to its field. The root is then tagged with this binding and invalidated once, which
 * schedules the first executeBindings. Since nothing is bound, that call only clears the dirty
 * flag that hasPendingBindings reads.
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
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.ui.oasis.R;

public class ItemUgcmTabBindingImpl extends ItemUgcmTabBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * The value -1 sets every bit, so a rebind counts as pending until executeBindings runs.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tab_title, 1);
    sViewsWithIds.put(R.id.more_button, 2);
    sViewsWithIds.put(R.id.imageView4, 3);
    // content_recycler takes slot 4, the highest, so the array size passed below is 5.
    sViewsWithIds.put(R.id.content_recycler, 4);
  }

  public ItemUgcmTabBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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
    return true;
  }

  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  private ItemUgcmTabBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are unpacked as 4, 3, 2, 1 to match the superclass order contentRecycler, imageView4,
    // moreButton, tabTitle.
    super(bindingComponent, root, 0, (RecyclerView)bindings[4], (ImageView)bindings[3], (TextView)bindings[2], (TextView)bindings[1]);
    this.rootLayout = (ConstraintLayout)bindings[0];
    // Clears any tag on the root layout. setRootTag then records this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}

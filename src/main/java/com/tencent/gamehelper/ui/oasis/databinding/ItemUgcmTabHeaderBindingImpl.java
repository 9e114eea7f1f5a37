/*
 * Concrete binding for item_ugcm_tab_header. A static table maps tab_title, more_button and
 * imageView4 to slots 1 to 3, and mapBindings fills a four-entry array with the root in slot 0.
 * The private constructor casts the entries into fields, tags the root and calls invalidateAll.
 * That call sets the dirty flag and requests a rebind, and executeBindings only clears the flag
 * again because no variables are bound.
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

import com.tencent.gamehelper.ui.oasis.R;

public class ItemUgcmTabHeaderBindingImpl extends ItemUgcmTabHeaderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * The value -1 makes hasPendingBindings true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tab_title, 1);
    sViewsWithIds.put(R.id.more_button, 2);
    sViewsWithIds.put(R.id.imageView4, 3);
  }

  public ItemUgcmTabHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root plus three mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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
      // The lock keeps this write ordered with the reads in hasPendingBindings and the clear in
      // executeBindings.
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

  private ItemUgcmTabHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // bindings[3], [2] and [1] follow the superclass order imageView4, moreButton, tabTitle, which
    // is the reverse of the slot numbers in the static table.
    super(bindingComponent, root, 0, (ImageView)bindings[3], (TextView)bindings[2], (TextView)bindings[1]);
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}

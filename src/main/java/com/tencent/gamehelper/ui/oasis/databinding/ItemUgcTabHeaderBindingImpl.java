/*
 * Concrete header binding. It finds its views in one pass through mapBindings, guided by a static
 * table that maps three view ids to array slots. The private constructor unpacks the array into
 * the root ConstraintLayout and the three header views, tags the root with this binding and
 * requests the first rebind. With no variables declared, executeBindings only resets the dirty
 * flag.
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

public class ItemUgcTabHeaderBindingImpl extends ItemUgcTabHeaderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots are tab_title 1, more_button 2 and imageView4 3. With the root in slot 0, that makes
    // the four entries requested below.
    sViewsWithIds.put(R.id.tab_title, 1);
    sViewsWithIds.put(R.id.more_button, 2);
    sViewsWithIds.put(R.id.imageView4, 3);
  }

  public ItemUgcTabHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  protected void executeBindings() {
    synchronized(this) {
      this.mDirtyFlags = 0L;
    }
  }

  /**
   * Reads the flag under the same lock the writers hold.
   */
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    return false;
  }

  public void invalidateAll() {
    // Sets the single dirty bit under the lock. requestRebind then schedules executeBindings,
    // which sets the flag back to 0.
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

  private ItemUgcTabHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Unpacked in reverse slot order because the superclass takes imageView4 first: bindings[3] is
    // imageView4, bindings[2] more_button and bindings[1] tab_title. A slot change in the static
    // table needs the matching index change here.
    super(bindingComponent, root, 0, (ImageView)bindings[3], (TextView)bindings[2], (TextView)bindings[1]);
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}

/*
 * Finds the seventeen views of the discussion layout in one pass over the inflated tree and hands
 * them to the base class. A single dirty-flag word controls rebind scheduling. No data is bound,
 * so executeBindings only clears the flags, and onFieldChange never asks for a rebind.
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

import com.tencent.common.ui.AutoScrollBanner;
import com.tencent.gamehelper.ui.oasis.R;

public class OasisHomeDiscussionBindingImpl extends OasisHomeDiscussionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Assigns slots 1 to 16 to the views that have ids and leaves slot 0 for the root, giving the
   * size 17 passed to mapBindings. For example, R.id.goButton goes to slot 8, so bindings[8] is
   * cast to TextView and passed as the goButton argument.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.constraintLayout3, 1);
    sViewsWithIds.put(R.id.constraintLayout48, 2);
    sViewsWithIds.put(R.id.imageView39, 3);
    sViewsWithIds.put(R.id.textView10, 4);
    sViewsWithIds.put(R.id.info1, 5);
    sViewsWithIds.put(R.id.textView15, 6);
    sViewsWithIds.put(R.id.info2, 7);
    sViewsWithIds.put(R.id.goButton, 8);
    sViewsWithIds.put(R.id.hotDiscussionLayout, 9);
    sViewsWithIds.put(R.id.hotIcon, 10);
    sViewsWithIds.put(R.id.hotTextIcon, 11);
    sViewsWithIds.put(R.id.hotDivider, 12);
    sViewsWithIds.put(R.id.hotDiscussionBanner, 13);
    sViewsWithIds.put(R.id.hotArrowIcon, 14);
    sViewsWithIds.put(R.id.placeholder, 15);
    sViewsWithIds.put(R.id.textView, 16);
  }

  public OasisHomeDiscussionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private OasisHomeDiscussionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The first two arguments are not in slot order: constraintLayout3 comes from slot 1 and
    // constraintLayout3333 from root slot 0. Every cast follows its view's slot number, not the
    // parameter position.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (ConstraintLayout) bindings[2]
        , (TextView) bindings[8]
        , (ImageView) bindings[14]
        , (AutoScrollBanner) bindings[13]
        , (ConstraintLayout) bindings[9]
        , (View) bindings[12]
        , (ImageView) bindings[10]
        , (TextView) bindings[11]
        , (ImageView) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        , (View) bindings[15]
        , (TextView) bindings[16]
        , (TextView) bindings[4]
        , (TextView) bindings[6]
        );
    // Clears the root's tag now that mapping has found it.
    this.constraintLayout3333.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks one pending bit. requestRebind then schedules executeBindings, which clears it.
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
   * Starts with every bit set. It stays non-zero until executeBindings runs, which keeps
   * hasPendingBindings true.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

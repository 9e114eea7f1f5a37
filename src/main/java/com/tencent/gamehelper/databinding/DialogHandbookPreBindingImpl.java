/*
 * Concrete binding for the dialog_handbook_pre layout. Construction collects the views into a
 * 20-slot array through mapBindings and casts them. It passes them to DialogHandbookPreBinding in
 * that class's parameter order, then clears the root's tag, stores the binding on the root and
 * schedules a rebind. With no variables or observable fields, the dirty-flag word is the only
 * state, and executeBindings just resets it.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

public class DialogHandbookPreBindingImpl extends DialogHandbookPreBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // R.id.title gets slot 1 because slot 0 holds the root RelativeLayout. Likewise,
    // R.id.buy_button at 19 lands in bindings[19], which is cast to TextView and passed as
    // buyButton.
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.close, 2);
    sViewsWithIds.put(R.id.account_layout, 3);
    sViewsWithIds.put(R.id.vip_layout, 4);
    sViewsWithIds.put(R.id.vip_bkg, 5);
    sViewsWithIds.put(R.id.vip_select, 6);
    sViewsWithIds.put(R.id.vip_discount, 7);
    sViewsWithIds.put(R.id.imageView45, 8);
    sViewsWithIds.put(R.id.vip_moenynum, 9);
    sViewsWithIds.put(R.id.textView73, 10);
    sViewsWithIds.put(R.id.vip_recycle, 11);
    sViewsWithIds.put(R.id.nomal_layout, 12);
    sViewsWithIds.put(R.id.nomal_bkg, 13);
    sViewsWithIds.put(R.id.nomal_select, 14);
    sViewsWithIds.put(R.id.textView78, 15);
    sViewsWithIds.put(R.id.imageView49, 16);
    sViewsWithIds.put(R.id.nomal_moneynum, 17);
    sViewsWithIds.put(R.id.nomal_recycle, 18);
    sViewsWithIds.put(R.id.buy_button, 19);
  }

  public DialogHandbookPreBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 20 is one root slot plus the 19 ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  private DialogHandbookPreBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot numbers follow sViewsWithIds while argument order follows the superclass constructor,
    // so accountLayout is passed first but read from slot 3.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (android.widget.TextView) bindings[19]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.ImageView) bindings[13]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        , (android.widget.TextView) bindings[17]
        , (androidx.recyclerview.widget.RecyclerView) bindings[18]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.TextView) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[11]
        , (android.widget.ImageView) bindings[6]
        );
    // dialogRoot is bindings[0], the root view. Its layout tag is cleared before setRootTag
    // records this binding on it.
    this.dialogRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Non-zero, so hasPendingBindings reports true until the scheduled executeBindings runs.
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
    // Only resets the flags: there is nothing to write to the views.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete binding for handbook_week_task_nav_item. A static table gives seven view ids their
 * slots, mapBindings fills an array from the root, and the private constructor casts each slot
 * into the parent's typed fields. No variables or expressions exist, so the dirty flag is set at
 * construction and executeBindings only resets it to zero.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.R;

public class HandbookWeekTaskNavItemBindingImpl extends HandbookWeekTaskNavItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.redImg, 1);
    sViewsWithIds.put(R.id.week_name_layout, 2);
    sViewsWithIds.put(R.id.week_lock_icon, 3);
    sViewsWithIds.put(R.id.week_name, 4);
    sViewsWithIds.put(R.id.week_task_num, 5);
    sViewsWithIds.put(R.id.week_task_num2, 6);
    // Ids take slots 1 to 7. Slot 0 belongs to the root container, which needs no id here.
    sViewsWithIds.put(R.id.line, 7);
  }

  /**
   * All bits start set, so hasPendingBindings reports true until the first executeBindings clears
   * them.
   */
  private long mDirtyFlags = -1L;

  public HandbookWeekTaskNavItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 is the slot count: the root plus the seven mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private HandbookWeekTaskNavItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Order here follows the parent's constructor. For example, line is the second argument but
    // reads slot 7, and weekNameLayout reads slot 2.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.view.View) bindings[7]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        );
    // Once mapBindings has read the root's tag, the tag is cleared so setRootTag can associate the
    // root with this binding.
    this.itemContainerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Schedules a binding pass instead of running one at once. The pass then lands in
    // executeBindings.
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
}

package com.tencent.gamehelper.ui.oasis.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.widget.ExceptionLayout;

import com.tencent.gamehelper.ui.oasis.BR;
import com.tencent.gamehelper.ui.oasis.R;

/**
 * No binding expressions: the views are looked up by id once, and variables are only stored.
 */
public class ActivityWorkshopTogeBindingImpl extends ActivityWorkshopTogeBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.actionbar, 1);
    sViewsWithIds.put(R.id.actionbar_back, 2);
    sViewsWithIds.put(R.id.actionbarTitle, 3);
    sViewsWithIds.put(R.id.exceptionLayout, 4);
    sViewsWithIds.put(R.id.smartRefreshLayout, 5);
    sViewsWithIds.put(R.id.workshop_recycler_view, 6);
  }

  /** Starts dirty so a fresh binding reports pending bindings. */
  private long mDirtyFlags = -1L;

  public ActivityWorkshopTogeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityWorkshopTogeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (ConstraintLayout) bindings[1],
        (ImageView) bindings[2],
        (TextView) bindings[3],
        (ExceptionLayout) bindings[4],
        (SmartRefreshLayout) bindings[5],
        (RecyclerView) bindings[6]);
    // The root's layout tag has served its purpose once the views are mapped.
    if (bindings[0] != null) {
      ((View) bindings[0]).setTag(null);
    }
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
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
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

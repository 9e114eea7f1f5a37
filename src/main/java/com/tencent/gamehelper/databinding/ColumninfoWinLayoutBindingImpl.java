/*
 * Concrete binding for the columninfo_win_layout layout. Construction maps the inflated tree into
 * an 8-slot array, passes the cast views to ColumninfoWinLayoutBinding, tags the root and
 * schedules a rebind. The only variable is data, reached through setVariable with BR.data. setData
 * stores it in mData, while executeBindings only resets the dirty flags, so no view is updated
 * from mData here.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.R;

public class ColumninfoWinLayoutBindingImpl extends ColumninfoWinLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Ids take slots 1 to 7, and slot 0 is the root, which becomes layout_2. For example,
    // R.id.win_title at 3 ends up in bindings[3] and is passed as winTitle.
    sViewsWithIds.put(R.id.constraintLayout12, 1);
    sViewsWithIds.put(R.id.win_close, 2);
    sViewsWithIds.put(R.id.win_title, 3);
    sViewsWithIds.put(R.id.recycle, 4);
    sViewsWithIds.put(R.id.emptyLayout, 5);
    sViewsWithIds.put(R.id.imageView11, 6);
    sViewsWithIds.put(R.id.textView48, 7);
  }

  public ColumninfoWinLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 is the root slot plus the seven ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ColumninfoWinLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    // layout_2 is bindings[0], the root, so this clears the root's layout tag before setRootTag
    // stores the binding on it.
    this.layout_2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value keeps hasPendingBindings true until executeBindings clears it.
        mDirtyFlags = 0x2L;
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
    // Any other id leaves mData untouched and returns false. A value that is not a ColumnInfoData
    // makes the cast below throw ClassCastException.
    if (BR.data == variableId) {
      setData((com.tencent.gamehelper.ui.column.common.ColumnInfoData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable com.tencent.gamehelper.ui.column.common.ColumnInfoData Data) {
    // Only assigns the field: it sets no dirty flag and does not call requestRebind.
    this.mData = Data;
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
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
